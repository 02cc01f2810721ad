/*
 * Draws one chat message, picked by index from a list of role/content pairs. User messages sit at
 * the right in a green bubble with white text. Every other role sits at the left in a light-green
 * bubble with ink-coloured text.
 */
package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StephTabMessageItem(private val items: List<Pair<String, String>>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or this lookup throws.
        val (role, content) = items[index]
        // Only the exact role "user" counts as the user, so "assistant" or any other role is drawn
        // on the left.
        val isUser = role == "user"
        Row(Modifier.fillMaxWidth(), horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start) {
            // Every bubble has a fixed 300 dp width whatever the text length; the Row arrangement
            // only chooses which edge it sits against.
            Text(content, Modifier.width(300.dp).background(if (isUser) green else Color(0xFFEFF5EF), RoundedCornerShape(12.dp)).padding(10.dp), color = if (isUser) Color.White else ink)
        }
    }
}
