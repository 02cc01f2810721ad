package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** In-house rating box: star picker, optional comment and a link to leave a Google review. */
@Composable
fun RateBox(act: MainActivity, l: LanguageSettings, ref: String) {
    val scope = rememberCoroutineScope()
    // 0 means no rating yet and keeps the comment box and Send hidden; a tap sets 1 to 5.
    var stars by remember { mutableStateOf(0) }
    var comment by remember { mutableStateOf("") }
    // Plain remember, so the thank-you and any typed comment reset if this box leaves composition.
    var done by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf("") }

    Column(
        Modifier.fillMaxWidth()
            .padding(top = 10.dp)
            .background(Color(0xFFFFFAF0), RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFF2D27A), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        when {
            done -> Text(l.t("Thank you! The office reads every rating.", "Dankie! Die kantoor lees elke telling."),
                color = Green, fontWeight = FontWeight.SemiBold)
            else -> {
                Text(l.t("How did we do?", "Hoe het ons gevaar?"),
                    fontWeight = FontWeight.Bold)   // headline
                // Tapping star n sets the rating to n and fills stars 1..n, so a rating of 3 shows
                // ★★★☆☆.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    (1..5).forEach { n ->
                        Text(if (n <= stars) "★" else "☆",
                            color = Color(0xFFE0A100), fontSize = 34.sp,
                            modifier = Modifier.clickable { stars = n }.padding(end = 4.dp))
                    }
                }
                // Optional comment box, shown once a rating has been tapped.
                if (stars > 0) {
                    // Input is cut at 800 characters, so longer pasted text is truncated rather
                    // than rejected.
                    OutlinedTextField(comment, { comment = it.take(800) }, Modifier.fillMaxWidth(),
                        label = { Text(l.t("Anything we can do better? (optional)", "Iets wat ons beter kan doen? (opsioneel)")) },
                        minLines = 2)
                    Button({
                        // Setting this before launching disables Send, so a rating cannot be
                        // submitted twice while one is in flight.
                        sending = true
                        // Clears the previous failure message on retry.
                        err = ""
                        scope.launch {
                            // Any exception from the call counts as a failed send; stars and
                            // comment are kept for a retry.
                            val ok = runCatching { act.api.submitRating(ref, stars, comment) }.isSuccess
                            sending = false
                            if (ok) done = true
                            else err = l.t("Could not send. Please try again.", "Kon nie stuur nie. Probeer asseblief weer.")
                        }
                    },
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        enabled = !sending) {
                        Text(l.t("Send", "Stuur"))
                    }
                    if (err.isNotEmpty()) {
                        Text(err, color = Color(0xFF8A1C1C))
                    }
                }
            }
        }
        OutlinedButton({
            // Recording the click is fire-and-forget: failures are ignored and the tab opens
            // without waiting for it.
            scope.launch { runCatching { act.api.markReviewClicked(ref) } }
            openTab(act, ref)
        }, Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Text(l.t("Leave a review on Google", "Skryf 'n resensie op Google"))
        }
    }
}
