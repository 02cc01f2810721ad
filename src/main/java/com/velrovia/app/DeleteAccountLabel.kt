/*
 * Supplies the delete button's content as a single red Text, callable with a RowScope from inside
 * a button's row content.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class DeleteAccountLabel(private val l: L) {
    // Content of the delete button, drawn in red
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        Text(l.t("Delete", "Skrap"), color = Color(0xFFA32020))
    
    }
}
