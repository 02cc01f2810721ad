/*
 * Shows an ongoing notification and posts each GPS fix to the server as a "loc" action. The
 * companion's start and stop set a "tracking" flag in the "velrovia" preferences and then start or
 * stop the service, and resume reads that flag to start tracking again. LocationManager delivers
 * the fixes to onLocationChanged.
 */
package com.velrovia.app

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

// Foreground service that sends the phone's position to the server while the driver works
// (between "Begin werk" and "Klaar vir die dag").
class LocationService : Service(), LocationListener {
    /**
     * Each fix launches its own coroutine here, off the main thread, so posts are neither awaited
     * nor ordered.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Built on first use, after the service has its Context.
     */
    private val api by lazy { Api(this) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Push.channel(this)
        // The channel is created first so the notification can use it; startForeground must follow
        // startForegroundService promptly.
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, Push.CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_skip)
            .setContentTitle("Ligging aan")
            .setContentText("Die kantoor sien waar jy is terwyl jy werk.")
            .setOngoing(true)
            .build())
        try {
            // At most one fix per 60 s and 50 m; without location permission the service stops
            // itself.
            getSystemService(LocationManager::class.java)
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000L, 50f, this)
        } catch (e: SecurityException) { stopSelf() }
        // START_STICKY lets the system restart the service if it is killed.
        return START_STICKY
    }

    override fun onLocationChanged(l: Location) {
        scope.launch {
            api.post("loc", JSONObject().put("lat", l.latitude).put("lng", l.longitude)
                .put("acc", l.accuracy.toDouble()).put("speed", l.speed.toDouble()).put("at", l.time))
        }
    }

    override fun onDestroy() {
        getSystemService(LocationManager::class.java).removeUpdates(this)
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 7

        fun start(ctx: Context) {
            // The flag is saved before starting, so resume can restart tracking later.
            ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putBoolean("tracking", true).apply()
            PlatformHelpers.startForegroundService(ctx, Intent(ctx, LocationService::class.java))
        }

        fun stop(ctx: Context) {
            ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putBoolean("tracking", false).apply()
            ctx.stopService(Intent(ctx, LocationService::class.java))
        }

        // After a restart: tracking that was on comes back on. True when it did.
        fun resume(ctx: Context): Boolean {
            if (!ctx.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getBoolean("tracking", false)) return false
            start(ctx)
            return true
        }
    }
}
