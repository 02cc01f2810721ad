/*
 * Renders the localized Cancel label shown inside the deletion dialog's cancel button.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClientHomeDeleteCancelText(private val lang: LanguageSettings) {
    @Composable
    operator fun invoke() {
        Text(lang.localize("Cancel", "Kanselleer"))
    }
}
