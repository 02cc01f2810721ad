/*
 * Sends a stop's bin number to the "bin_no" endpoint. An offline or retry reply queues the same
 * body in the Outbox, calls onQueued and shows a waiting message; any other reply shows the
 * server's msg.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class StopBinUpdate(private val s: JSONObject, private val bin: String, private val act: MainActivity, private val onQueued: () -> Unit, private val info: MutableState<String>) {
    suspend fun run() {
        val b = JSONObject().put("id", s.optInt("id")).put("bin_no", bin)
        val r = act.api.post("bin_no", b)
        if (r.optBoolean("offline") || r.optBoolean("retry")) {
            Outbox.add(act, "bin_no", b)
            onQueued()
            info.value = "Skip nr wag vir internet."
        } else {
            info.value = r.optString("msg")
        }
    }
}
