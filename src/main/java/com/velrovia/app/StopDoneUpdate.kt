/*
 * Reports a stop as done to the "done" endpoint with its id, type and bin number, showing a
 * sending message first. An offline or retry reply queues the same body in the Outbox and calls
 * onQueued. Otherwise the server message is shown, and onChanged runs only when the reply has ok
 * true.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class StopDoneUpdate(private val s: JSONObject, private val type: String, private val bin: String, private val act: MainActivity, private val onQueued: () -> Unit, private val onChanged: () -> Unit, private val info: MutableState<String>) {
    suspend fun run() {
        info.value = "Stuur\u2026"
        val b = JSONObject().put("id", s.optInt("id")).put("type", type).put("bin_no", bin)
        val r = act.api.post("done", b)
        if (r.optBoolean("offline") || r.optBoolean("retry")) {
            Outbox.add(act, "done", b)
            onQueued()
            info.value = "Gestoor \u2013 stuur as daar internet is."
        } else {
            info.value = r.optString("msg")
            if (r.optBoolean("ok")) onChanged()
        }
    }
}
