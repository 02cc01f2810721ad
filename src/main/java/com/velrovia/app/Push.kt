package com.velrovia.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

// Notifications + background push registration.
object Push {
    const val CHANNEL = "nuus"

    // Incremented for every push of kind "route".
    val routeTick = MutableStateFlow(0)

    fun channel(ctx: Context) {
        // Notification channels exist only from API 26 on. Creating a channel whose id already
        // exists changes nothing, so every call site can call this.
        if (Build.VERSION.SDK_INT >= 26)
            ctx.getSystemService(android.app.NotificationManager::class.java)
                .createNotificationChannel(
                    NotificationChannel(CHANNEL, "Nuus",
                        NotificationManager.IMPORTANCE_DEFAULT))
    }

    // Initializes Firebase from the backend config if needed, then sends the
    // FCM token to the server. Errors are swallowed (best effort).
    suspend fun register(context: Context, api: Api) {
        try {
            channel(context)
            // No FirebaseApp yet → fetch the config from the backend and
            // initialize explicitly first.
            if (com.google.firebase.FirebaseApp.getApps(context).isEmpty()) {
                // If the backend doesn't configure Firebase we bail out
                // cleanly — background push is then simply inactive.
                val d = api.get("push_config")
                // A missing "firebase" object ends registration quietly, so no token is posted.
                val f = d.optJSONObject("firebase") ?: return
                // A missing project_id, app_id or api_key makes getString throw. The catch below
                // absorbs it and FirebaseApp stays uninitialized, so the next call retries the
                // config fetch.
                com.google.firebase.FirebaseOptions.Builder()
                    .setProjectId(f.getString("project_id"))
                    .setApplicationId(f.getString("app_id"))
                    .setApiKey(f.getString("api_key"))
                    .setGcmSenderId(f.optString("sender_id"))
                    .build()
                    .let { com.google.firebase.FirebaseApp.initializeApp(context, it) }
            }
            // best-effort token
            val token = FirebaseMessaging.getInstance().token.await()
            // "notif" tells the server whether the user currently allows notifications.
            api.post("push_token", JSONObject()
                .put("token", token)
                .put("notif", NotificationManagerCompat.from(context).areNotificationsEnabled()))
        } catch (e: Exception) { /* best effort */ }
    }

    fun show(ctx: Context, title: String, body: String, url: String? = null) {
        channel(ctx)
        // url → intent extra for MainActivity
        val open = Intent(ctx, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (url != null) open.putExtra("url", url)
        // The request code is the clock modulo 100000, giving 0..99999 and repeating every 100 s
        // (e.g. 1712345678901 → 78901). Separate codes keep FLAG_UPDATE_CURRENT from overwriting
        // an older notification's url extra. Android 12+ requires FLAG_IMMUTABLE.
        val pi = PendingIntent.getActivity(ctx, (System.currentTimeMillis() % 100000).toInt(),
            open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val n = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_skip)
            .setColor(0xFF1F6B3A.toInt())
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        // The id also comes from the clock, so each call usually posts a new notification rather
        // than replacing one. SecurityException is ignored, so show never throws from here.
        try {
            ctx.getSystemService(android.app.NotificationManager::class.java)
                .notify((System.currentTimeMillis() % 100000).toInt(), n)
        } catch (e: SecurityException) { /* notifications disabled */ }
    }
}
