package com.velrovia.app

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

// Receives Firebase push messages.
class PushService : FirebaseMessagingService() {

    override fun onMessageReceived(m: RemoteMessage) {
        // A "route" push bumps the route tick.
        if (m.data["kind"] == "route") {
            // StateFlow drops equal values, so incrementing gives collectors a new value on every
            // route push, even without a notification.
            Push.routeTick.value = Push.routeTick.value + 1
        }

        // Only messages with a notification payload are shown here.
        val notification = m.notification ?: return
        Push.show(this, notification.title ?: "VelroVia", notification.body ?: "", m.data["url"])
    }

    // Token can rotate — refresh it on the server (only if logged in)
    override fun onNewToken(token: String) {
        val api = Api(this)
        // Without a session the new token is not sent here. Otherwise only Push.register sends it.
        if (api.token != null) CoroutineScope(Dispatchers.IO).launch {
            api.post("push_token", JSONObject()
                .put("token", token)
                .put("notif", NotificationManagerCompat.from(this@PushService).areNotificationsEnabled()))
        }
    }
}
