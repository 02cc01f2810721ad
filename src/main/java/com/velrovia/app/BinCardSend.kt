/*
 * Sends a request about one bin and reports the outcome through the shared info state.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun sendBinRequest(
    act: MainActivity, l: L, bin: JSONObject, kind: String, date: String,
    note: String, reload: () -> Unit, info: MutableState<String>
) {
    // Shown first, so the user sees progress while the post suspends.
    info.value = l.t("Sending…", "Stuur…")
    val r = act.api.post("request", JSONObject().put("ref", bin.optString("ref"))
        .put("kind", kind).put("date", date).put("note", note).put("lang", l.code))
    info.value = r.optString("msg")
    // A failed reply only updates info with its msg and leaves the list as it was.
    if (r.optBoolean("ok")) reload()
}
