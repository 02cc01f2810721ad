/*
 * Sends the last ten chat messages and a language code ("af" or "en") to the assistant endpoint,
 * then clears the busy flag and appends the answer as an assistant message. If the response has no
 * reply, the answer falls back to its error field, then its msg field, then a fixed apology.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun stephSend(msgs: MutableList<Pair<String, String>>, act: MainActivity, l: L, busy: MutableState<Boolean>) {
    val hist = JSONArray()
    // Each pair becomes a {role, content} object; with fewer than ten messages, all of them are
    // sent.
    for ((role, content) in msgs.takeLast(10).toList()) hist.put(JSONObject().put("role", role).put("content", content))
    val r = act.api.postUrl("https://app.binhire.example/api/steph.php", JSONObject().put("lang", if (l.af) "af" else "en").put("messages", hist))
    busy.value = false
    var reply = r.optString("reply")
    if (reply.isEmpty()) reply = r.optString("error")
    if (reply.isEmpty()) reply = r.optString("msg", l.t("Sorry, I can't answer right now. WhatsApp us on 012 345 6789.", "Jammer, ek kan nie nou antwoord nie. WhatsApp ons by 012 345 6789."))
    msgs.add("assistant" to reply)
}
