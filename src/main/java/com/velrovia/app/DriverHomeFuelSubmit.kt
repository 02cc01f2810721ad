/*
 * Posts a start or end-of-shift fuel record with the odometer and the current HH:mm time. If the
 * call reports offline or retry, the record goes to the outbox instead. The function then starts
 * or stops location tracking.
 */
package com.velrovia.app

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun driverHomeFuelSubmit(
    kind: String,
    odo: String,
    act: MainActivity,
    perm: ActivityResultLauncher<Array<String>>,
    waiting: MutableState<Int>,
    msg: MutableState<String>,
    tracking: MutableState<Boolean>,
) {
    val body = JSONObject()
        .put("kind", kind)
        .put("odo", odo)
        .put("time", SimpleDateFormat("HH:mm", Locale.US).format(Date()))
    val r = act.api.post("fuel", body)
    // Offline or retry replies still fall through to the tracking step, so the shift state changes
    // before the server has the record; only a plain failure returns early.
    if (r.optBoolean("offline") || r.optBoolean("retry")) {
        Outbox.add(act, "fuel", body)
        waiting.value = Outbox.count(act)
    } else if (!r.optBoolean("ok")) {
        msg.value = r.optString("msg"); return
    }
    // Any kind other than "start" is handled as a stop.
    if (kind == "start") {
        // Without location access, tracking is left unchanged and the permission launcher runs
        // instead.
        if (act.hasLocation()) { LocationService.start(act); tracking.value = true }
        else perm.launch(act.locationPermissions())
    } else {
        LocationService.stop(act)
        tracking.value = false
    }
    msg.value = if (kind == "start") "Lekker werk! Die kantoor sien nou waar jy is."
    else "Dankie – klaar vir vandag."
}
