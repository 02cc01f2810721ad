/*
 * Lets the user back out of account deletion by clearing the shared delAsk flag.
 */
package com.velrovia.app

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Cancel button of the account deletion dialog. */
internal class ClientHomeDeleteCancelButton(
    private val delBusy: MutableState<Boolean>,
    private val delAsk: MutableState<Boolean>,
    private val lang: LanguageSettings
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { delAsk.value = false },
            enabled = !delBusy.value
        ) {
            ClientHomeDeleteCancelText(lang)()
        }
    }
}
