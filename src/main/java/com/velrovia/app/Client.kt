package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

private fun binCardRequest(state: MutableState<String?>): String? {
    return state.value
}

private fun setBinCardRequest(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun binCardMessage(state: MutableState<String>): String {
    return state.value
}

/** One bin as rendered on the client screen: package, status, dates, amount and the actions the bin allows. */
@Composable
public fun BinCard(act: MainActivity, l: LanguageSettings, b: JSONObject, reload: (() -> Unit)) {
    val scope = rememberCoroutineScope()
    // Both states are remembered, so an open dialog and a shown message survive recomposition.
    val request = remember { mutableStateOf<String?>(null) }
    val message = remember { mutableStateOf("") }
    val open = b.optBoolean("open")
    val status = b.optString("status")
    // Any status other than the three listed, including an empty one, gets the grey badge.
    val statusColor = when (status) {
        "booked" -> Color(0xFF1F7A3D)
        "collect" -> Color(0xFF8A1C1C)
        "delivered" -> yellow
        else -> Color(0xFF9AA59E)
    }
    Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp)).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val title = b.optString("package") + (if (b.optBoolean("contract")) {
                " · " + l.localize("contract", "kontrak")
            } else {
                ""
            })
            Text(text = title, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(text = b.optString("status_text"), color = ink, modifier = Modifier.background(statusColor.copy(alpha = 0.25f), RoundedCornerShape(20)).padding(horizontal = 10.dp, vertical = 4.dp), fontWeight = FontWeight.Bold)
        }
        Text(text = b.optString("addr"), color = muted, modifier = Modifier.padding(top = 4.dp))
        Text(text = l.localize("Delivery: ", "Aflewering: ") + b.optString("date_in_text") + " (" + b.optString("slot") + ")", fontSize = 14.sp, modifier = Modifier.padding(top = 6.dp))
        Text(text = l.localize("Collection: ", "Ophaal: ") + b.optString("date_out_text"), fontSize = 14.sp)
        // The amount is truncated, not rounded: 349.99 shows as "R349". A missing amount reads as
        // NaN, and NaN.toInt() gives 0, so it shows "R0".
        Text(text = b.optString("ref") + " · R" + b.optDouble("amount").toInt() + (if (b.optBoolean("paid")) {
            " · " + l.localize("paid", "betaal")
        } else {
            ""
        }), fontSize = 13.sp, color = muted, modifier = Modifier.padding(top = 4.dp))
        // The confirmation line stays hidden while the message is empty, which is its initial
        // value.
        if (binCardMessage(message).isNotEmpty()) {
            Text(binCardMessage(message), color = green, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp))
        }
        if (b.optBoolean("rate")) RateBox(act, l, b.optString("ref"))
        val track = b.optString("track")
        if (track.isNotEmpty()) {
            Button(onClick = { act.openUrl(b.optString("track")) }, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), colors = ButtonDefaults.buttonColors(containerColor = yellow, contentColor = ink)) {
                Icon(Icons.Default.LocationOn, null)
                Spacer(Modifier.width(6.dp))
                Text(l.localize("Follow on the map", "Volg op die kaart"), fontWeight = FontWeight.Bold)
            }
        }
        // Payment, collect, swap and extend actions appear only for bins flagged open; closed bins
        // show details and tracking only.
        if (open) {
            val payLink = b.optString("pay_link")
            // The pay button needs a non-empty link and hides once the bin is marked paid.
            if (payLink.isNotEmpty() && !b.optBoolean("paid")) {
                Button(onClick = { act.openUrl(b.optString("pay_link")) }, enabled = true, modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    Text(l.localize("Pay now", "Betaal nou"))
                }
            }
            if (b.optBoolean("can_collect")) {
                Row(modifier = Modifier.padding(top = 10.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SmallBtn(l.localize("Collect it", "Kom haal dit"), green, Color.White, Modifier.weight(1f), { setBinCardRequest(request, "collect") })
                    SmallBtn(l.localize("Swap it", "Ruil dit om"), Color(0xFFE8EFE9), green, Modifier.weight(1f), { setBinCardRequest(request, "swap") })
                }
            }
            // Extending is offered only where collecting is allowed and the bin is not on
            // contract.
            if (b.optBoolean("can_collect") && !b.optBoolean("contract")) {
                TextButton(onClick = { setBinCardRequest(request, "extend") }) {
                    Text(l.localize("I need it longer", "Ek het dit langer nodig"))
                }
            }
        }
    }
    // The dialog exists only while a request kind is set. "collect", "swap" and "extend" all share
    // one dialog, and setting the kind back to null closes it.
    val dialogKind = binCardRequest(request)
    if (dialogKind != null) RequestDialog(act, l, b, dialogKind, onCancel = { setBinCardRequest(request, null) }) { date, note ->
        setBinCardRequest(request, null)
        scope.launch { binRequestSend(l, act, b, dialogKind, date, note, reload, message) }
    }
}

@Composable
fun BinsTab(act: MainActivity, l: LanguageSettings, obj: JSONObject?, msg: String, reload: () -> Unit) {
    val bins = obj?.optJSONArray("bins") ?: JSONArray()
    // getJSONObject throws if any entry is not an object.
    val binList = (0 until bins.length()).map { bins.getJSONObject(it) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Nothing loaded yet and no error to show
        if (obj == null && msg.isEmpty()) item { LoadingSpinner() }
        // The error notice appears alongside any loaded content, not instead of it.
        if (msg.isNotEmpty()) item { Notice(msg, "#FFCDD2") }
        obj?.optJSONArray("notes")?.let { notes -> if (notes.length() > 0) item { NoteList(notes) } }
        // Empty-state notice needs a loaded object, so a failed load shows only the error and
        // never "No bins yet".
        if (obj != null && binList.isEmpty()) item {
            Notice(tr(l, "No bins yet.", "尚無垃圾桶。"), "#FFE0B2")
        }
        items(binList) { bin -> BinCard(act, l, bin, reload) }
    }
}
