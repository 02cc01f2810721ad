/*
 * Starts account deletion on click, handing all the shared dialog state to deleteAccount inside a
 * coroutine.
 */
package com.velrovia.app

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Confirm button of the account deletion dialog. */
internal class ClientHomeDeleteConfirmButton(
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val logout: () -> Unit,
    private val lang: LanguageSettings,
    private val delBusy: MutableState<Boolean>,
    private val delAsk: MutableState<Boolean>,
    private val msg: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                delBusy.value = true
                scope.launch { deleteAccount(activity, logout, lang, delBusy, delAsk, msg) }
            },
            enabled = !delBusy.value
        ) {
            // this is the button's RowScope, passed on to DeleteAccountLabel.
            DeleteAccountLabel(lang)(this)
        }
    }
}
