/*
 * Checks the office side of the app: the admin site inside a `WebView` and what follows from it,
 * plus push handling. `office()` opens the office entry and finds the `WebView` in the view tree.
 * Tests then drive its client callbacks through Robolectric shadows and check the URLs loaded, the
 * intents started, the downloads queued and the cookies set. Push tests read the server's sessions
 * and push tokens through `Stub.state`, and feed `PushService` messages built from bundles. Static
 * Firebase and tick state is reset after each test.
 */
package com.velrovia.app

import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfficePushTest {
    /**
     * Resets the server to its seed before the rule starts the activity.
     */
    init { Stub.fresh() }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Base admin URL; the tab URLs in `officeSite` are built from it.
     */
    private val site = "https://www.fleet-office.example/admin/"
    /**
     * A tracking link on a host the app opens from alerts.
     */
    private val track = "https://www.binhire.example/track/B1"

    // Push state is static and outlives a test: later classes start without it.
    @After fun tidy() { FirebaseApp.clearInstancesForTest(); Push.routeTick.value = 0 }

    /**
     * Opens the office entry from the start screen and returns the first `WebView` found by a
     * depth-first walk from the decor view.
     */
    private fun office(): WebView {
        rule.onNodeWithText("Binwise staff / personeel ▸").performClick()
        rule.onNodeWithText("Office / Kantoor").performScrollTo().performClick()
        rule.waitForIdle()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(act.window.decorView)!!
    }
    private fun tap(t: String) { rule.onNodeWithText(t).performClick(); rule.waitForIdle() }
    /**
     * The back dispatcher must be called on the UI thread.
     */
    private fun back() { rule.runOnUiThread { act.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
    /**
     * The dynamic proxy answers every `WebResourceRequest` method with the parsed `Uri`; the
     * client under test reads it through `getUrl`.
     */
    private fun req(u: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(u) } as WebResourceRequest

    // The admin site, its tabs, menu, back, file chooser, download and sign out.
    @Test fun officeSite() {
        val web = office(); val s = shadowOf(web)
        assertEquals(site, s.lastLoadedUrl)
        // The Live tab loads with embed=1 and shows its own "Live map" text.
        tap("Live"); assertEquals("$site?tab=live&embed=1", s.lastLoadedUrl); assertTrue("Live map" in rule.texts())
        tap("Reload"); assertEquals(1, s.reloadInvocations)
        tap("Menu"); tap("Route"); assertEquals("$site?tab=route", s.lastLoadedUrl)
        tap("Menu"); tap("Today"); assertEquals("$site?tab=today", s.lastLoadedUrl)
        // A page the user reached is where Admin returns to after Live; Back then uses history.
        rule.runOnUiThread { s.webViewClient.onPageFinished(web, "$site?tab=bins") }
        // Back from Live returns to the last finished page, tab=bins, not to the tab picked from
        // the menu.
        tap("Live"); back(); assertEquals("$site?tab=bins", s.lastLoadedUrl)
        s.setCanGoBack(true); back(); assertEquals(1, s.goBackInvocations)
        // With no history left, Back moves the task behind rather than finishing the activity.
        s.setCanGoBack(false); back(); assertTrue(shadowOf(act).isTaskMovedToBack)

        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN; override fun getAcceptTypes() = arrayOf("*/*"); override fun isCaptureEnabled() = false
            override fun getTitle() = null; override fun getFilenameHint() = null; override fun createIntent() = Intent()
        }
        // The callback stores whatever `Uri`s the app hands back.
        rule.runOnUiThread { s.webChromeClient.onShowFileChooser(web, { picked = it }, params) }
        val pick = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val file = Uri.parse("content://docs/slip.pdf")
        // The picker's result must reach the activity for the callback to fire.
        rule.runOnUiThread { shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Intent().setData(file)) }
        assertEquals(listOf(file), picked?.toList())

        CookieManager.getInstance().setCookie("https://www.fleet-office.example", "sid=abc")
        val doc = "https://www.fleet-office.example/admin/invoice.php?id=7"
        // A download from the site has to carry the site's session cookie.
        s.downloadListener.onDownloadStart(doc, "UA", "attachment; filename=inv7.pdf", "application/pdf", 10)
        val dm = shadowOf(act.getSystemService(DownloadManager::class.java))
        val r = shadowOf(dm.getRequest(dm.requestCount - 1L))
        assertEquals(doc, r.uri.toString())
        // The request headers are printed if the assertion fails.
        assertTrue(r.requestHeaders.toString(), r.requestHeaders.any { it.first == "Cookie" && it.second.contains("sid=abc") })

        tap("Menu"); tap("Sign out")
        assertTrue("Log in / Teken in" in rule.texts())
        // Signing out clears the site's cookies.
        assertNull(CookieManager.getInstance().getCookie("https://www.fleet-office.example"))
    }

    // The site's own hosts stay in the WebView; any other host opens outside it.
    @Test fun siteHosts() {
        val web = office(); val c = shadowOf(web).webViewClient
        // Both the bare host and the www host stay inside the `WebView`.
        for (u in listOf("https://fleet-office.example/a", "$site?tab=x")) assertFalse(c.shouldOverrideUrlLoading(web, req(u)))
        assertNull(shadowOf(act).nextStartedActivity)
        // A subdomain of the site counts as another host and opens outside.
        for (u in listOf("https://maps.example/x", "https://pay.fleet-office.example/")) {
            assertTrue(c.shouldOverrideUrlLoading(web, req(u)))
            assertEquals(u, shadowOf(act).nextStartedActivity.dataString)
        }
    }

    private fun serverState(f: String) = Stub.state<MutableMap<String, Any?>>(f)
    private val act get() = rule.activity
    /**
     * Channel "nuus" is the one push alerts post to; its existing proves registration has run.
     */
    private fun channel() = act.getSystemService(NotificationManager::class.java).getNotificationChannel("nuus")

    // Once the site's session cookie is there, the app trades it for a token and registers.
    @Test fun officeLink() {
        val web = office(); val c = shadowOf(web).webViewClient
        rule.runOnUiThread { c.onPageFinished(web, site) }
        // Without the cookie, a finished page yields no token.
        Thread.sleep(500); assertNull(act.api.token)
        CookieManager.getInstance().setCookie("https://www.fleet-office.example", "__Host-skb=office-7f3a9c21")
        rule.runOnUiThread { c.onPageFinished(web, site) }
        // The token exchange and registration end with the channel being created.
        rule.waitUntil(20_000) { channel() != null }
        val p = act.getSharedPreferences("velrovia", Context.MODE_PRIVATE)
        // The stored token must be a server session with role office.
        assertEquals("office", (serverState("sessions")[p.getString("token", null)] as Map<*, *>)["role"])
        assertEquals("Kantoor (Marlene)", p.getString("name", null))
        assertTrue("android.permission.POST_NOTIFICATIONS" in shadowOf(act).lastRequestedPermission.requestedPermissions)
    }

    // Firebase starts only from the server's config (a linked app registers on entering);
    // a new token reaches the server only while signed in.
    @Test fun pushRegister() {
        FirebaseApp.clearInstancesForTest()
        // Signs in through the API alone so `Push.register` has a session to register under.
        act.api.token = runBlocking { act.api.post("login", JSONObject().put("r", 1).put("pin", "1234")) }.getString("token")
        // With the firebase entry removed from the seed, registration can create the channel but
        // not start Firebase.
        val config = serverState("seed").remove("firebase")
        runBlocking { Push.register(act, act.api) }
        assertTrue(channel() != null && FirebaseApp.getApps(act).isEmpty())
        serverState("seed")["firebase"] = config
        // Entering the office with the config restored starts Firebase from it.
        office(); rule.waitUntil(10_000) { FirebaseApp.getApps(act).isNotEmpty() }
        assertEquals((config as Map<*, *>)["project_id"], FirebaseApp.getInstance().options.projectId)
        FirebaseMessaging.getInstance()   // registered through the manifest, so a token can be asked for
        val svc = Robolectric.setupService(PushService::class.java)
        svc.onNewToken("fcm-1")
        // The server records the new token under the current session, with notifications on.
        rule.waitUntil(10_000) { serverState("pushTokens")[act.api.token] != null }
        assertEquals(listOf("fcm-1", true), (serverState("pushTokens")[act.api.token] as Map<*, *>).let { listOf(it["token"], it["notif"]) })
        // With no session, "fcm-2" must not reach the server; the sleep gives a send time to
        // happen.
        act.api.token = null; svc.onNewToken("fcm-2"); Thread.sleep(1000)
        assertFalse(serverState("pushTokens").values.any { (it as Map<*, *>)["token"] == "fcm-2" })
    }

    /**
     * Wraps string pairs in a `Bundle`, the form in which a `RemoteMessage` carries its data and
     * notification keys.
     */
    private fun push(vararg kv: Pair<String, String>) =
        Robolectric.setupService(PushService::class.java).onMessageReceived(RemoteMessage(Bundle().apply { kv.forEach { putString(it.first, it.second) } }))

    // A route push bumps the tick; its notification's tap opens the tracking link.
    @Test fun pushMessage() {
        val tick = Push.routeTick.value
        // The gcm.n.* keys give the message a notification part, so an alert is posted as well as
        // the tick being bumped.
        push("kind" to "route", "url" to track, "gcm.n.e" to "1", "gcm.n.title" to "Truck", "gcm.n.body" to "On its way")
        assertEquals(tick + 1, Push.routeTick.value)
        val n = shadowOf(act.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("nuus", n.channelId); assertEquals(R.drawable.ic_stat_skip, n.smallIcon.resId)
        // The tap intent is read back from the notification's `PendingIntent`.
        val tapIntent = shadowOf(n.contentIntent).savedIntent
        rule.runOnUiThread { act.onNewIntent(tapIntent) }
        assertEquals(track, shadowOf(act).nextStartedActivity.dataString)
    }

    // Only tracking links open from an alert; a push without a notification part posts none.
    @Test fun alertRules() {
        // A route push with no notification part posts nothing.
        push("kind" to "route")
        assertTrue(shadowOf(act.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // A non-track path, another host and plain http are each refused.
        for (u in listOf("https://www.binhire.example/pay/1", "https://evil.example/track/1", "http://www.binhire.example/track/1"))
            rule.runOnUiThread { act.onNewIntent(Intent().putExtra("url", u)) }
        assertNull(shadowOf(act).nextStartedActivity)
    }
}
