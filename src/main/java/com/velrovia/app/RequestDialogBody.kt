/*
 * Draws the body of a request dialog. For the "collect" kind it shows same-day timing text and a
 * button that opens a date picker; for any other kind it shows a note that the office will phone.
 * Both cases end with an optional note field. The chosen date and the note are held in
 * MutableState values owned by the caller, so the caller keeps both results.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class RequestDialogBody(private val kind: String, private val l: L, private val act: MainActivity, private val b: JSONObject, private val date: MutableState<String>, private val note: MutableState<String>) {

    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (kind == "collect") { Text(l.t("Ask before 14:00 on a working day and we can come today; otherwise the next working day. Pick a day (optional):", "Vra voor 14:00 op 'n werksdag en ons kan vandag kom; anders die volgende werksdag. Kies 'n dag (opsioneel):")); OutlinedButton({ openDatePicker(act, b, date) }) { RequestDialogDateLabel(l, date) } }
            else Text(l.t("The office will phone you to arrange it.", "Die kantoor bel jou om dit te reël."))
            // Each edit keeps only the first 300 characters, so longer input is cut off rather
            // than rejected.
            OutlinedTextField(note.value, { note.value = it.take(300) }, label = { Text(l.t("Note (optional)", "Nota (opsioneel)")) })
        }
    }

    private fun openDatePicker(activity: MainActivity, obj: JSONObject, state: MutableState<String>) {
        // optString yields an empty string when date_out is absent, and ifEmpty turns that into
        // null so no empty value reaches pickDate.
        val startSource = obj.optString("date_out").ifEmpty { null }
        // The picked value is written into the shared date state, which the button label also
        // reads.
        pickDate(activity, null, startSource) { choice -> setDate(state, choice) }
    }

    private fun setDate(state: MutableState<String>, choice: String) { state.value = choice }
}
