/*
 * Renders the Log out menu label in the language chosen by LanguageSettings.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClientHomeLogOutText(private val lang: LanguageSettings) {
    @Composable
    operator fun invoke() {
        Text(lang.localize("Log out", "Teken uit"))
    }
}
