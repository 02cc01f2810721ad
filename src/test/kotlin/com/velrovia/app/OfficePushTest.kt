package com.velrovia.app

import android.app.DownloadManager
import android.app.NotificationManager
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
import com.google.firebase.messaging.RemoteMessage
import java.lang.reflect.Proxy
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
    init { Stub.port }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val site = "https://www.fleet-office.example/admin/"
    private val track = "https://www.binhire.example/track/B1"

    private fun office(): WebView {
        rule.onNodeWithText("Binwise staff / personeel ▸").performClick()
        rule.onNodeWithText("Office / Kantoor").performScrollTo().performClick()
        rule.waitForIdle()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)!!
    }
    private fun tap(t: String) { rule.onNodeWithText(t).performClick(); rule.waitForIdle() }
    private fun back() { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
    private fun req(u: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(u) } as WebResourceRequest

    // O1: the admin site, its tabs, menu, back, file chooser, download and sign out.
    @Test fun officeSite() {
        val web = office(); val s = shadowOf(web)
        assertEquals(site, s.lastLoadedUrl)
        tap("Live"); assertEquals("$site?tab=live&embed=1", s.lastLoadedUrl); assertTrue("Live map" in rule.texts())
        tap("Reload"); assertEquals(1, s.reloadInvocations)
        tap("Menu"); tap("Route"); assertEquals("$site?tab=route", s.lastLoadedUrl)
        tap("Menu"); tap("Today"); assertEquals("$site?tab=today", s.lastLoadedUrl)
        // A page the user reached is where Admin returns to after Live; Back then uses history.
        rule.runOnUiThread { s.webViewClient.onPageFinished(web, "$site?tab=bins") }
        tap("Live"); back(); assertEquals("$site?tab=bins", s.lastLoadedUrl)
        s.setCanGoBack(true); back(); assertEquals(1, s.goBackInvocations)
        s.setCanGoBack(false); back(); assertTrue(shadowOf(rule.activity).isTaskMovedToBack)

        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = 0; override fun getAcceptTypes() = arrayOf("*/*"); override fun isCaptureEnabled() = false
            override fun getTitle() = null; override fun getFilenameHint() = null; override fun createIntent() = Intent()
        }
        rule.runOnUiThread { s.webChromeClient.onShowFileChooser(web, { picked = it }, params) }
        val pick = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val file = Uri.parse("content://docs/slip.pdf")
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(pick, -1, Intent().setData(file)) }
        assertEquals(listOf(file), picked?.toList())

        CookieManager.getInstance().setCookie("https://www.fleet-office.example", "sid=abc")
        val doc = "https://www.fleet-office.example/admin/invoice.php?id=7"
        s.downloadListener.onDownloadStart(doc, "UA", "attachment; filename=inv7.pdf", "application/pdf", 10)
        val dm = shadowOf(rule.activity.getSystemService(DownloadManager::class.java))
        val r = shadowOf(dm.getRequest(dm.requestCount - 1L))
        assertEquals(doc, r.uri.toString())
        assertTrue(r.requestHeaders.toString(), r.requestHeaders.any { it.first == "Cookie" && it.second.contains("sid=abc") })

        tap("Menu"); tap("Sign out")
        assertTrue("Log in / Teken in" in rule.texts())
        assertNull(CookieManager.getInstance().getCookie("https://www.fleet-office.example"))
    }

    // The site's own hosts stay in the WebView; any other host opens outside it.
    @Test fun siteHosts() {
        val web = office(); val c = shadowOf(web).webViewClient
        for (u in listOf("https://fleet-office.example/a", "$site?tab=x")) assertFalse(c.shouldOverrideUrlLoading(web, req(u)))
        assertNull(shadowOf(rule.activity).nextStartedActivity)
        for (u in listOf("https://maps.example/x", "https://pay.fleet-office.example/")) {
            assertTrue(c.shouldOverrideUrlLoading(web, req(u)))
            assertEquals(u, shadowOf(rule.activity).nextStartedActivity.dataString)
        }
    }

    private fun push(vararg kv: Pair<String, String>) =
        Robolectric.setupService(PushService::class.java).onMessageReceived(RemoteMessage(Bundle().apply { kv.forEach { putString(it.first, it.second) } }))

    // A3: a route push bumps the tick; its notification's tap opens the tracking link.
    @Test fun pushMessage() {
        val tick = Push.routeTick.value
        push("kind" to "route", "url" to track, "gcm.n.e" to "1", "gcm.n.title" to "Truck", "gcm.n.body" to "On its way")
        assertEquals(tick + 1, Push.routeTick.value)
        val n = shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("nuus", n.channelId); assertEquals(R.drawable.ic_stat_skip, n.smallIcon.resId)
        val tapIntent = shadowOf(n.contentIntent).savedIntent
        rule.runOnUiThread { rule.activity.onNewIntent(tapIntent) }
        assertEquals(track, shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    // Only tracking links open from an alert; a push without a notification part posts none.
    @Test fun alertRules() {
        push("kind" to "route")
        assertTrue(shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        for (u in listOf("https://www.binhire.example/pay/1", "https://evil.example/track/1", "http://www.binhire.example/track/1"))
            rule.runOnUiThread { rule.activity.onNewIntent(Intent().putExtra("url", u)) }
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }
}
