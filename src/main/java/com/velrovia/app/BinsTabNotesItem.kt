/*
 * Shows the first note of a JSONArray as a lazy-list card. The card has a pale green rounded
 * background, with a bold green title above the note's body text.
 */
package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.json.JSONArray

internal class BinsTabNotesItem(private val notes: JSONArray) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only index 0 is shown. getJSONObject throws when the array is empty or its first entry
        // is not an object, so callers must pass at least one note.
        val n = notes.getJSONObject(0)
        Column(
            Modifier.fillMaxWidth().background(Color(0xFFEFF5EF), RoundedCornerShape(12.dp)).padding(12.dp)
        ) {
            // optString yields an empty string for a missing title or body instead of failing.
            Text(n.optString("title"), color = green, fontWeight = FontWeight.Bold)
            Text(n.optString("body"))
        }
    }
}
