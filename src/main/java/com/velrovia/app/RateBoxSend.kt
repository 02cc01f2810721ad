/*
 * Posts the star count and comment for ref to the rate endpoint, then reports the outcome through
 * the caller's shared dialog state.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal suspend fun MainActivity.rateBoxSend(
    ref: String,
    l: LanguageSettings,
    stars: MutableState<Int>,
    comment: MutableState<String>,
    busy: MutableState<Boolean>,
    sent: MutableState<Boolean>,
    err: MutableState<String>
) {
    val o = api.post("rate", JSONObject().put("ref", ref).put("stars", stars.value).put("comment", comment.value))
    // busy is cleared before the ok check, so it resets on both success and failure.
    busy.value = false
    if (o.optBoolean("ok")) {
        sent.value = true
    } else {
        // The server's msg is shown when present; otherwise the localized fallback is used.
        err.value = o.optString("msg", l.localize("Could not send – try again.", "Kon nie stuur nie – probeer weer."))
    }
}
