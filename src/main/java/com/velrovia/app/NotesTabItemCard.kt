/*
 * Draws one note as a white card with rounded corners and a thin border, showing its title in
 * bold, its body, and a shortened creation time in small muted text.
 */
package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
internal fun LazyItemScope.NotesTabItemCard(
    items: List<Any?>,
    index: Int,
) {
    // The element at index must be a JSONObject; any other type makes this cast throw.
    val n = items[index] as JSONObject
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(10.dp))
            .padding(12.dp)
    ) {
        // optString yields an empty string for a missing key, so an absent field shows as a blank
        // line instead of failing.
        Text(n.optString("title"), fontWeight = FontWeight.Bold)
        Text(n.optString("body"))
        // Keeps the first 16 characters and swaps T for a space, so a stamp shaped
        // yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd HH:mm.
        val d = n.optString("created").take(16).replace("T", " ")
        Text(d, color = muted, fontSize = 12.sp)
    }
}
