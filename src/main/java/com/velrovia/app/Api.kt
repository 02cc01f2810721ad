/*
 * Sends requests to the back end and returns each reply as a JSONObject. get, post, postUrl,
 * upload and logoutRemote all end in call, which runs on the IO dispatcher, adds the bearer token
 * and turns every outcome into JSON. The token is cached in memory and mirrored into preferences
 * on each assignment. Later calls therefore pick up the new value through call's default auth
 * argument.
 */
package com.velrovia.app

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// HTTP JSON client of the back-end. The session token is kept in the "velrovia" preferences.
// A call never throws for a network fault: no connection answers {"offline": true}, a server
// error {"retry": true}, so callers can queue the action in the Outbox.
class Api(private val ctx: Context) {
    private val prefs = ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE)

    var token: String? = prefs.getString("token", null)
        @JvmName("assignToken") set(value) {
            field = value
            // Assigning null removes the key instead of storing null. apply() writes to disk
            // asynchronously.
            prefs.edit().apply { if (value == null) remove("token") else putString("token", value) }.apply()
        }

    fun setToken(value: String?) { token = value }

    /**
     * extra is appended raw after the action, so the caller must supply it already encoded.
     */
    suspend fun get(action: String, extra: String = ""): JSONObject = call(URL(BASE + action + extra), "GET", null, null)

    suspend fun post(action: String, body: JSONObject): JSONObject = postUrl(BASE + action, body)

    suspend fun postUrl(url: String, body: JSONObject): JSONObject =
        call(URL(url), "POST", "application/json; charset=utf-8", body.toString().toByteArray())

    // Multipart form: the fields, and the file (if any) as "file".
    suspend fun upload(action: String, fields: Map<String, String>, f: File?): JSONObject {
        // The boundary comes from the current time in milliseconds and must not appear in any
        // field value or in the file bytes.
        val b = "----velrovia" + System.currentTimeMillis()
        val out = java.io.ByteArrayOutputStream()
        for ((k, v) in fields) out.write("--$b\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n".toByteArray())
        // A null or missing file sends only the fields. When sent, the file part is always
        // labelled image/jpeg.
        if (f != null && f.exists()) {
            out.write("--$b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${f.name}\"\r\nContent-Type: image/jpeg\r\n\r\n".toByteArray())
            out.write(f.readBytes()); out.write("\r\n".toByteArray())
        }
        out.write("--$b--\r\n".toByteArray())
        return call(URL(BASE + action), "POST", "multipart/form-data; boundary=$b", out.toByteArray())
    }

    suspend fun submitRating(ref: String, stars: Int, comment: String) {
        val r = post("rate", JSONObject().put("ref", ref).put("stars", stars).put("comment", comment))
        // Any reply without ok = true, including call's offline and retry replies, becomes an
        // IOException carrying its msg.
        if (!r.optBoolean("ok")) throw IOException(r.optString("msg"))
    }

    suspend fun markReviewClicked(ref: String) { post("rate", JSONObject().put("ref", ref).put("google", true)) }

    /**
     * The token is passed explicitly as auth, so this request still uses it after the token
     * property has been cleared.
     */
    suspend fun logoutRemote(token: String): JSONObject = call(URL(BASE + "logout"), "POST", "application/json", "{}".toByteArray(), token)

    private suspend fun call(url: URL, method: String, type: String?, body: ByteArray?, auth: String? = token): JSONObject =
        withContext(Dispatchers.IO) {
            try {
                val c = url.openConnection() as HttpURLConnection
                c.requestMethod = method
                // A connect longer than 15 s or a read stall longer than 30 s throws a
                // SocketTimeoutException, an IOException, which leads to the offline reply.
                c.connectTimeout = 15_000; c.readTimeout = 30_000
                c.setRequestProperty("Accept", "application/json")
                if (auth != null) c.setRequestProperty("Authorization", "Bearer $auth")
                if (body != null) {
                    c.doOutput = true
                    c.setRequestProperty("Content-Type", type)
                    c.outputStream.use { it.write(body) }
                }
                val code = c.responseCode
                // Reading responseCode sends the request. Codes of 400 and above are read from
                // errorStream, and a null stream gives empty text.
                val text = (if (code < 400) c.inputStream else c.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
                // Any 5xx reply becomes the retry object whatever its body. Another status whose
                // body is not a JSON object gives ok = false with the code in msg.
                if (code >= 500) JSONObject().put("ok", false).put("retry", true).put("msg", "Bediener is besig – probeer weer.")
                else try { JSONObject(text) } catch (e: Exception) { JSONObject().put("ok", false).put("msg", "Onverwagte antwoord ($code).") }
            } catch (e: IOException) {
                JSONObject().put("ok", false).put("offline", true).put("msg", "Geen internet nie.")
            }
        }

    companion object {
        const val BASE = "https://www.fleet-office.example/api/app.php?a="
    }
}
