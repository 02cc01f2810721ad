/*
 * Draws one route card on a white rounded panel. It shows the day, a summary of jobs, kilometres
 * and finish time from sum, a version or planning line, and a progress bar while loading.
 */
package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun RouteListItem(r: JSONObject, sum: JSONObject, loading: Boolean) {
    Column(
        Modifier.fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp))
            .padding(14.dp)
    ) {
        Text(r.optString("day_text"), fontSize = 19.sp, fontWeight = FontWeight.Bold)
        // Missing numbers show as 0 and missing text as empty, since optInt and optString fall
        // back instead of throwing.
        Text("${sum.optInt("jobs")} skips (${sum.optString("jobs_text")}) · ±${sum.optInt("km")} km · klaar ±${sum.optString("end")}", color = Muted)
        // A version above zero shows as a numbered version with its made text; zero or a missing
        // version shows the planning text instead.
        Text(
            if (r.optInt("version") > 0) "Weergawe ${r.optInt("version")} · ${r.optString("made")}"
            else "Beplanning van ${r.optString("made")}",
            color = Muted, fontSize = 13.sp
        )
        // No progress value is given, so the bar runs indeterminate.
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 6.dp))
    }
}
