/*
 * Renders the WhatsApp office menu label, localized through LanguageSettings.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClientHomeWhatsAppText(private val lang: LanguageSettings) {
    @Composable
    operator fun invoke() {
        Text(lang.localize("WhatsApp the office", "WhatsApp die kantoor"))
    }
}
