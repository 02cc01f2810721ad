/*
 * Renders the office call menu label, in English or Afrikaans as chosen by LanguageSettings.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClientHomeCallOfficeText(private val lang: LanguageSettings) {
    @Composable
    operator fun invoke() {
        Text(lang.localize("Call the office", "Bel die kantoor"))
    }
}
