/*
 * Sends a site photo upload and reports progress through info. If the response is flagged offline
 * or retry, the request is queued in Outbox and onQueued runs. Otherwise the message is shown, and
 * an ok response counts the photo and deletes the file.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import java.io.File
import org.json.JSONObject

suspend fun uploadStopPhoto(act: MainActivity, f: File, s: JSONObject, onQueued: () -> Unit, info: MutableState<String>, photos: MutableState<Int>) {
    info.value = "Foto stuur…"
    act.shrink(f)
    // The same fields go to Outbox, so a queued entry can be resent with identical data.
    val fd = mapOf("id" to s.optInt("id").toString(), "kind" to "site")
    val r = act.api.upload("photo", fd, f)
    if (r.optBoolean("offline") || r.optBoolean("retry")) {
        Outbox.add(act, "photo", JSONObject(fd), f.path)
        onQueued()
        info.value = "Foto wag vir internet."
    } else {
        info.value = r.optString("msg")
        if (r.optBoolean("ok")) {
            photos.value += 1
            f.delete()
        }
    }
}
