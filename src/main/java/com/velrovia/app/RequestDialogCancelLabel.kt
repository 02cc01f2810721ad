/*
 * Shows the Cancel label in the language chosen by LanguageSettings.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RequestDialogCancelLabel(
    l: LanguageSettings,
) {
    Text(l.localize("Cancel", "Kanselleer"))
}
