/*
 * Draws the app bar title as a column: a semibold app name, then the client's name in smaller,
 * slightly transparent white.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** App title with the signed-in client's name underneath, if known. */
internal class ClientHomeTitleContent(private val name: String) {
    @Composable
    operator fun invoke() {
        Column {
            Text(
                "ExampleApp",
                fontWeight = FontWeight.SemiBold
            )
            // An empty name skips the second line entirely, so the title sits alone rather than
            // above a blank row.
            if (name.length > 0) {
                Text(
                    name,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 13.sp
                )
            }
        }
    }
}
