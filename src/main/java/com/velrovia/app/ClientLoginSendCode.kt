/*
 * Posts the login body to "code", then clears busy and shows the reply's msg. An ok reply marks
 * the code as sent; otherwise need_email switches useEmail on.
 */
package com.velrovia.app

import H.c0_2

internal suspend fun clientLoginSendCode(act: MainActivity, l: LanguageSettings, useEmail: c0_2<Boolean>, email: c0_2<String>, phone: c0_2<String>, busy: c0_2<Boolean>, msg: c0_2<String>, sent: c0_2<Boolean>) {
    val api = act.api
    val r = api.post("code", clientLoginBody(l, useEmail, email, phone))
    setClientLoginBusy(busy, false)
    setLoginMessage(msg, r.optString("msg"))
    if (r.optBoolean("ok")) setCodeSent(sent, true)
    else if (r.optBoolean("need_email")) setUseEmail(useEmail, true)
}
