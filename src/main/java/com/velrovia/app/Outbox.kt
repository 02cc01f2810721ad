package com.velrovia.app

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// Actions that could not be sent (no signal), kept in order in the "velrovia" preferences so they
// survive a restart, and sent again by flush.
object Outbox {
    private const val KEY = "outbox"
    private val flushing = Mutex()

    private fun read(ctx: Context) =
        JSONArray(ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString(KEY, "[]"))

    private fun write(ctx: Context, a: JSONArray) =
        ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString(KEY, a.toString()).apply()

    @Synchronized
    fun add(ctx: Context, action: String, body: JSONObject, file: String? = null) {
        val item = JSONObject().put("action", action).put("body", body)
        if (file != null) item.put("file", file)
        write(ctx, read(ctx).put(item))
    }

    fun count(ctx: Context): Int = read(ctx).length()

    // Whether an action for this id is waiting, e.g. a stop marked done offline.
    fun has(ctx: Context, action: String, id: Int): Boolean {
        val a = read(ctx)
        return (0 until a.length()).any {
            val o = a.getJSONObject(it)
            o.optString("action") == action && o.getJSONObject("body").optInt("id") == id
        }
    }

    // Sends the waiting actions oldest first. It stops at the first one that still has no signal
    // (or a busy server), so the order is kept; an answered action leaves the queue either way.
    // One flush runs at a time, so no action is sent twice.
    suspend fun flush(ctx: Context, api: Api): Unit = flushing.withLock {
        while (true) {
            val o = read(ctx).optJSONObject(0) ?: return
            val body = o.getJSONObject("body")
            val r = if (o.has("file")) {
                val fields = body.keys().asSequence().associateWith { body.getString(it) }
                api.upload(o.getString("action"), fields, File(o.getString("file")).takeIf { it.exists() })
            } else api.post(o.getString("action"), body)
            if (r.optBoolean("offline") || r.optBoolean("retry")) return
            synchronized(this) {
                val a = read(ctx); a.remove(0); write(ctx, a)
            }
            if (o.has("file") && r.optBoolean("ok")) File(o.getString("file")).delete()
        }
    }
}
