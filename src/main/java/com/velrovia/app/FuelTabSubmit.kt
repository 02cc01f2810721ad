/*
 * Uploads a fill-up with litres, amount, odometer, time and an optional slip photo. If the call
 * reports offline or retry, the fields and the photo's path are queued instead.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun fuelTabSubmit(
    act: MainActivity,
    onQueued: () -> Unit,
    litres: MutableState<String>,
    amount: MutableState<String>,
    odo: MutableState<String>,
    slip: MutableState<java.io.File?>,
    msg: MutableState<String>,
    list: MutableState<org.json.JSONArray>,
    vehicle: MutableState<String>,
) {
    val fields = mapOf(
        "kind" to "fill", "litres" to litres.value, "amount" to amount.value,
        "odo" to odo.value,
        "time" to java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(java.util.Date()),
    )
    val f = slip.value
    val r = act.api.upload("fuel", fields, f)
    if (r.optBoolean("offline") || r.optBoolean("retry")) {
        // The photo file is not deleted on this path, since the outbox keeps only its path.
        Outbox.add(act, "fuel", JSONObject(fields), f?.path)
        onQueued()
        msg.value = "Gestoor – stuur as daar internet is."
    } else {
        msg.value = r.optString("msg")
        // A reply without ok leaves the inputs and photo in place for another try; on success they
        // are cleared, the slip file is deleted and the list reloads.
        if (r.optBoolean("ok")) {
            litres.value = ""; amount.value = ""; odo.value = ""
            f?.delete(); slip.value = null
            loadFuelTab(act, list, vehicle)
        }
    }
}
