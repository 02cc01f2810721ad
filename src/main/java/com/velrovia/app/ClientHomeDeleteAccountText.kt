/*
 * Renders the account deletion menu label, localized through LanguageSettings.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ClientHomeDeleteAccountText(private val lang: LanguageSettings) {
    @Composable
    operator fun invoke() {
        // The dark red tint sets this destructive item apart from the other menu labels.
        Text(
            lang.localize("Delete my account", "Skrap my rekening"),
            color = Color(0xFFA32020)
        )
    }
}
