/*
 * Shows the bold button label for a stop type: "deliver" and "collect" each get their own text,
 * and every other type, unknown ones included, gets the swap label.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class StopButtonLabel(private val type: String) {
    @Composable
    fun RowScope.Label() {
        Text(if (type == "deliver") "Afgelewer" else if (type == "collect") "Gehaal" else "Geruil (le\u00eb afgelaai, vol gelaai)", fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}
