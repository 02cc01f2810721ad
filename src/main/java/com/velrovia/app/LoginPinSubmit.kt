/*
 * Sends a driver login with the chosen driver, PIN and the device's make and model. On success it
 * stores the returned token and reports the role and name.
 */
package com.velrovia.app

import android.os.Build
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun loginPinSubmit(
    act: MainActivity,
    onIn: (String, String) -> Unit,
    driver: MutableState<Int>,
    pin: MutableState<String>,
    busy: MutableState<Boolean>,
    msg: MutableState<String>,
) {
    val r = act.api.post(
        "login", JSONObject()
            .put("role", "driver")
            .put("driver", driver.value)
            .put("pin", pin.value)
            .put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
    )
    busy.value = false
    // On failure the PIN is cleared, and a default message is used when the reply has none.
    if (r.optBoolean("ok")) {
        act.api.setToken(r.getString("token"))
        onIn("driver", r.optString("name"))
    } else { msg.value = r.optString("msg", "Kon nie inteken nie."); pin.value = "" }
}
