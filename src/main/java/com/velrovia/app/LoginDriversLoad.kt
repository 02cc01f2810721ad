/*
 * Fetches the driver list for login; when it is non-empty, the first driver is preselected and the
 * step moves to PIN entry.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState

internal suspend fun loginDriversLoad(
    act: MainActivity,
    busy: MutableState<Boolean>,
    msg: MutableState<String>,
    drivers: MutableState<org.json.JSONArray>,
    driver: MutableState<Int>,
    step: MutableState<String>,
) {
    val r = act.api.get("drivers")
    busy.value = false
    if (!r.optBoolean("ok")) {
        msg.value = r.optString("msg"); return
    }
    // A missing array counts as empty, which stops below with a message and leaves the step
    // unchanged.
    drivers.value = r.optJSONArray("drivers") ?: org.json.JSONArray()
    if (drivers.value.length() == 0) {
        msg.value = "Die kantoor moet eers vir jou 'n PIN gee (Admin → Route → Set-up)."
        return
    }
    driver.value = drivers.value.getJSONObject(0).getInt("r")
    step.value = "pin"
}
