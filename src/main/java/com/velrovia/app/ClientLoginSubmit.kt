/*
 * Posts the login body with role "client", the code and the device maker and model to "login".
 * Busy is cleared first. On ok it stores the token and calls onIn with the name; otherwise it
 * shows msg and empties code.
 */
package com.velrovia.app

import android.os.Build
import H.c0_2

internal suspend fun clientLoginSubmit(act: MainActivity, onIn: (String) -> Unit, l: LanguageSettings, useEmail: c0_2<Boolean>, email: c0_2<String>, phone: c0_2<String>, code: c0_2<String>, busy: c0_2<Boolean>, msg: c0_2<String>) {
    val api = act.api
    val r = api.post("login", clientLoginBody(l, useEmail, email, phone).put("role", "client").put("code", clientLoginCode(code)).put("device", Build.MANUFACTURER + " " + Build.MODEL))
    setClientLoginBusy(busy, false)
    if (r.optBoolean("ok")) {
        act.api.setToken(r.getString("token"))
        onIn(r.optString("name"))
    } else {
        setLoginMessage(msg, r.optString("msg"))
        setLoginCode(code, "")
    }
}
