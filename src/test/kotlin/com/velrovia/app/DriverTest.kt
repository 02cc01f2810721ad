/*
 * Drives the driver side of the app end to end under Robolectric, through its Compose screens,
 * against the local server that `Stub` restarts from its seed before each test. Helpers tap texts,
 * scroll the route list and fill fields. `shoot` answers camera requests with generated JPEGs.
 * `offline` makes every request to the app's hosts fail. A test can also hold one route request on
 * a latch to control the order in which responses land. Tests then check the screen, the shared
 * preferences named "velrovia", `Outbox` and the server's own state.
 */
package com.velrovia.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.*
import android.net.Uri
import android.graphics.*
import android.location.Location
import android.provider.MediaStore
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.util.Calendar

/**
 * Application context, read fresh on each use, so it is the one belonging to the running test.
 */
private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
/**
 * `Redirect` in the harness checks this property on every connection and throws an `IOException`
 * while it is set.
 */
private fun offline(on: Boolean) { if (on) System.setProperty("stub.offline", "1") else System.clearProperty("stub.offline") }
// Odometer readings only grow, whatever order the tests run in.
private fun km() = (System.currentTimeMillis() / 1000 - 1_700_000_000).toString()
/**
 * Writes a blank ARGB bitmap of w×h pixels to f as a JPEG at quality 90.
 */
private fun jpeg(f: File, w: Int, h: Int) = f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
/**
 * With `inJustDecodeBounds` set, only the header is read, and the result is the stored (width,
 * height) pair.
 */
private fun size(f: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(f.path, this) }.let { it.outWidth to it.outHeight }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverTest {
    /**
     * Runs before the rule builds `MainActivity`, so each test instance starts against a server
     * reset to the seed and a current "stub.port".
     */
    init { Stub.fresh() }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val act get() = rule.activity
    // FileProvider caches its roots statically; each test has its own files folder.
    @After fun reset() { offline(false); (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear() }

    /**
     * Substring match over every text and editable text on screen, dialogs included.
     */
    private fun has(t: String) = rule.texts().any { it.contains(t) }
    private fun tap(t: String) {
        // Only enabled nodes match, so a button still greyed out by a pending call is waited for
        // rather than clicked.
        val m = hasText(t) and isEnabled(); rule.waitUntil(20_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // Clicks the first match; the scroll attempt is swallowed for nodes outside a scrollable
        // parent.
        rule.onAllNodes(m)[0].apply { runCatching { performScrollTo() } }.performClick(); rule.waitForIdle()
    }
    // Scrolls the route list to a text.
    private fun see(t: String) = rule.waitUntil(20_000) { runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(t, substring = true)) }.isSuccess }
    /**
     * Scrolls the route list to the text first, because a card further down is not composed until
     * reached.
     */
    private fun card(t: String) { see(t); tap(t) }
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))
    /**
     * Goes from the start screen through staff and driver choice to the PIN form.
     */
    private fun login(pin: String) { tap("Binwise staff / personeel ▸"); tap("Driver / Drywer"); rule.waitForText("Teken in as drywer"); field("PIN").performTextInput(pin); tap("Teken in") }
    /**
     * PIN 1234 is the one accepted in `signIn`; "(vandag)" marks today's route on screen.
     */
    private fun home() { login("1234"); rule.waitForText("(vandag)") }
    // Answers the camera: a picture in the FileProvider file it was given.
    private fun shoot(): File {
        // The latest started-for-result intent is taken to be the camera request.
        val req = shadowOf(act).nextStartedActivityForResult.intent
        // The output URI's last path segment names the file under filesDir/photos, and a 2000×1000
        // picture is written there.
        val f = File(act.filesDir, "photos/" + req.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment).also { jpeg(it, 2000, 1000) }
        // Sending `RESULT_OK` with no data lets the app read the picture from its own file.
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, null); rule.waitForIdle(); return f
    }

    /**
     * A wrong PIN shows an error but keeps the chosen driver selected, so only the PIN needs
     * entering again.
     */
    @Test fun signIn() {
        login("9999"); rule.waitForText("Verkeerde PIN")
        rule.onNodeWithText("Thabo Nkosi").assertIsSelected()
        field("PIN").performTextInput("1234"); tap("Teken in"); rule.waitForText("(vandag)")
        assertNotNull(act.api.token)
    }

    @Test fun route() {
        home()
        for (t in listOf("Vorder kontant in", "oorgedra van gister", "AFLEWER · 3-dag huur")) see(t)
        // No signal keeps the route with a note; the two-minute refresh clears it.
        offline(true); tap("Herlaai"); rule.waitForText("Geen internet nie")
        // 120 000 ms on the Compose clock is the two minutes that trigger the refresh.
        offline(false); rule.mainClock.advanceTimeBy(120_000); rule.waitUntil(20_000) { !has("Geen internet nie") }
        tap("Volgende werksdag"); see("RUIL · Bouer se maandkontrak")
        assertFalse(has("Begin werk") || has("Geruil"))   // read-only
        // A reload of tomorrow still on its way when the driver goes back to today is dropped:
        // today stays on screen and in the cache.
        val held = java.util.concurrent.CountDownLatch(1).also { System.getProperties()["stub.hold"] = it }
        // The property vanishing means the request for tomorrow is now held in flight.
        tap("Herlaai"); rule.waitUntil(20_000) { "stub.hold" !in System.getProperties() }
        // Releasing the latch after switching back lets the stale reply arrive; the one-second
        // sleep gives it time to be applied if it would be.
        tap("Vandag"); see("(vandag)"); held.countDown(); Thread.sleep(1000); rule.waitForIdle()
        assertTrue(has("(vandag)"))
        // The cached route's "day" must still be today's ISO date, not tomorrow's.
        assertEquals(java.time.LocalDate.now().toString(), JSONObject(app.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("route_cache", "{}")!!).optString("day"))
        tap("Volgende werksdag"); see("RUIL · Bouer se maandkontrak")
        // A route push brings today back.
        Robolectric.buildService(PushService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("x").addData("kind", "route").build())
        see("(vandag)")
    }

    @Test fun doneOffline() {
        home(); offline(true)
        // The number typed contains a letter; the check only needs "123456" to appear somewhere on
        // screen.
        card("Afgelewer"); field("Skip nommer").performTextInput("12a3456789")
        assertTrue(has("123456")); tap("Ja, afgelewer")
        rule.waitUntil(20_000) { has("⏳ Gemerk – wag vir sein") && has("1 ding(e) wag vir internet") }
        // Back online, a reload flushes the queue until `Outbox` is empty and the pending mark is
        // gone.
        offline(false); tap("Herlaai"); rule.waitUntil(20_000) { Outbox.count(act) == 0 && !has("⏳") }
        assertFalse(has("ding(e) wag"))
    }

    @Test fun photo() {
        home(); card("Gehaal"); tap("📷 Neem foto")
        shoot(); rule.waitForText("✔ Foto gestoor")
        assertTrue(has("📷 Foto (1)"))
        // Offline, the second shot cannot upload and is queued instead.
        offline(true); tap("📷 Foto (1)"); val f = shoot(); rule.waitForText("Foto wag vir internet")
        // The 2000×1000 shot is scaled to fit 1600 px, giving 1600×800, and stays on disk for the
        // queued upload.
        assertTrue(Outbox.has(act, "photo", 101)); assertEquals(1600 to 800, size(f))   // kept, shrunk
    }

    @Test fun skipNumber() {
        // The bin number edit appears only after the swap is confirmed.
        home(); card("Geruil (leë afgelaai, vol gelaai)"); tap("Ja, geruil")
        card("✏ Skip nr"); field("Die nommer op die skip").performTextReplacement("105"); tap("OK")
        rule.waitForText("✔ Skip nr 105 gestoor")
    }

    @Test fun intents() {
        home()
        fun opened(button: String): String { card(button); return shadowOf(act).nextStartedActivity.dataString }
        // Directions use the seeded stop's coordinates in driving mode.
        assertEquals("google.navigation:q=-29.0985,26.165&mode=d", opened("Navigeer"))
        assertEquals("tel:0839876543", opened("Bel"))
        // 0839876543 becomes 27839876543: the leading 0 is replaced by 27.
        assertEquals("https://wa.me/27839876543", opened("WhatsApp"))
        // A stop whose lat is null or whose lng is missing (today's cached route, offline) has no Navigeer.
        val prefs = app.getSharedPreferences("velrovia", Context.MODE_PRIVATE); val r = JSONObject(prefs.getString("route_cache", null)!!)
        // Even-index stops get a JSON null lat and odd-index stops lose lng, so no stop keeps both
        // coordinates.
        r.getJSONArray("stops").let { a -> for (i in 0 until a.length()) a.getJSONObject(i).apply { if (i % 2 == 0) put("lat", JSONObject.NULL) else remove("lng") } }
        prefs.edit().putString("route_cache", r.toString()).commit()
        // Recreating while offline forces the activity to build the route from this edited cache.
        offline(true); rule.activityRule.scenario.recreate()
        rule.waitUntil(20_000) { rule.waitForIdle(); has("Geen sein nie") }
        // No Navigeer node can be scrolled to, so the scroll fails.
        assertTrue(runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Navigeer")) }.isFailure)
    }

    @Test fun startFinish() {
        // `km()` grows with the clock, so each reading is above the last one the server stored.
        home(); tap("Begin werk"); field("Kilometerstand").performTextInput(km()); tap("OK")
        rule.waitUntil(20_000) { shadowOf(act).lastRequestedPermission != null }
        shadowOf(app).grantPermissions(*act.locationPermissions())
        // `IntArray(3)` is all zeros, which Android reads as `PERMISSION_GRANTED`.
        act.onRequestPermissionsResult(shadowOf(act).lastRequestedPermission.requestCode, act.locationPermissions(), IntArray(3))
        rule.waitForText("Klaar vir die dag")
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        // Runs the service's create and start lifecycle itself, because Robolectric only records
        // the start request.
        val svc = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(svc).lastForegroundNotification)
        svc.onLocationChanged(Location("gps").apply { latitude = -29.11; longitude = 26.2 })
        // A plain http URL bypasses the https handler and reads the server's track for the vehicle
        // directly.
        rule.waitUntil(20_000) { URL("http://127.0.0.1:${System.getProperty("stub.port")}/track/VV-0995").readText().contains("-29.11") }
        tap("Klaar vir die dag"); field("Kilometerstand").performTextInput(km()); tap("OK")
        rule.waitForText("Begin werk")
        // Finishing the day stops the location service.
        assertNotNull(shadowOf(app).nextStoppedService)
    }

    // A restart keeps the session: offline it shows today's cached route, and tracking comes back on.
    @Test fun restartKeepsSession() {
        // The permission is granted and the "tracking" flag set before the restart, so the new
        // activity sees tracking as on.
        home(); shadowOf(app).grantPermissions(*act.locationPermissions())
        app.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putBoolean("tracking", true).commit()
        offline(true); rule.activityRule.scenario.recreate()
        // The new activity's frames come through the looper: idle it while waiting.
        rule.waitUntil(20_000) { rule.waitForIdle(); has("Geen sein nie – dit is die roete van") }
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test fun fuel() {
        // Waits for the litres figure already on record before adding a fill.
        home(); tap("Km & diesel"); rule.waitForText("62.5 L")
        field("Liter").performTextInput("40"); field("Odometer").performTextInput(km()); field("Bedrag R").performTextInput("850")
        tap("Foto van strokie"); shoot(); rule.waitForText("Strokie ✔")
        tap("Stuur"); rule.waitForText("✔ Gestoor: 40 L · R850"); rule.waitForText("40.0 L")
    }

    @Test fun logout() {
        // The token is kept so it can be replayed against the server after sign-out.
        home(); val token = act.api.token!!
        tap("⋮"); tap("Teken uit"); rule.waitForText("Log in / Teken in"); assertNull(act.api.token)
        assertNull(app.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("role", null))
        // The server was told: the old session is gone.
        rule.waitUntil(20_000) { runBlocking { Api(act).apply { setToken(token) }.get("fuel") }.optBoolean("logout") }
    }

    // The outbox keeps its order and stops at the first action still without signal.
    @Test fun outboxOrderAndApiOffline() = runBlocking {
        // Signs in as driver 2 with PIN 2580; org.json accepts the unquoted keys in this literal.
        val api = Api(act).apply { setToken(post("login", JSONObject("{role:driver,driver:2,pin:'2580'}")).getString("token")) }
        offline(true)
        // Offline, `get` returns a JSON reply rather than throwing: offline is true, ok is false,
        // and msg is set.
        val r = api.get("route"); assertTrue(r.optBoolean("offline") && !r.optBoolean("ok") && r.has("msg"))
        for (n in listOf("111", "222")) Outbox.add(act, "bin_no", JSONObject().put("id", 101).put("bin_no", n))
        // Offline, the flush sends nothing and both actions stay queued.
        Outbox.flush(act, api); assertEquals(2, Outbox.count(act))
        offline(false); Outbox.flush(act, Api(app)); assertEquals(0, Outbox.count(act))
        // The route shows 222, the second value queued, so the two were applied in order.
        assertTrue(api.get("route").toString().contains("\"bin_no\":\"222\""))   // sent in order
        // Two flushes started together send each waiting action once, in order.
        for (l in 1..3) Outbox.add(act, "fuel", JSONObject().put("kind", "fill").put("litres", l))
        listOf(async { Outbox.flush(act, api) }, async { Outbox.flush(act, api) }).awaitAll()
        // Skipping the first three log entries, the new fills must appear once each in the order
        // 1, 2, 3 (parsed as doubles).
        assertEquals(listOf(1.0, 2.0, 3.0), Stub.state<List<Map<String, Any?>>>("fuel").drop(3).map { it["litres"] })
    }

    @Test fun rules() {
        // The next working day skips the weekend.
        val c = Calendar.getInstance(); val days = nextWorkdayOffset() / 86_400_000L
        // Friday goes to Monday (3 days), Saturday goes to Monday (2 days), and any other day,
        // Sunday included, goes to the next day.
        assertEquals(when (c.get(Calendar.DAY_OF_WEEK)) { Calendar.FRIDAY -> 3L; Calendar.SATURDAY -> 2L; else -> 1L }, days)
        // WhatsApp numbers: digits only, 27 for a leading 0.
        for (p in listOf("083 987-6543", "+27 83 987 6543")) { act.whatsapp(p); assertEquals("https://wa.me/27839876543", shadowOf(act).nextStartedActivity.dataString) }
        // No maps app: the browser gets the directions.
        val web = "https://www.google.com/maps/dir/?api=1&travelmode=driving&destination=1.5,2.5"
        // Only the browser URL is registered as resolvable.
        shadowOf(act.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), ResolveInfo().apply { activityInfo = ActivityInfo() })
        // With activity checks on, the app sees no maps handler and falls back to the web URL.
        shadowOf(app).checkActivities(true); act.navigate(1.5, 2.5); assertEquals(web, shadowOf(act).nextStartedActivity.dataString)
        // shrink: at most 1600 px, turned by the EXIF orientation.
        val f = File(act.filesDir, "big.jpg").also { jpeg(it, 4000, 2000) }
        // EXIF Orientation 6 (turn 90°) after the JPEG's start marker.
        val exif = intArrayOf(0xFF, 0xE1, 0, 34, 0x45, 0x78, 0x69, 0x66, 0, 0, 0x4D, 0x4D, 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0)
        // Splices the segment in right after the JPEG's first two bytes.
        f.readBytes().let { b -> f.writeBytes(b.copyOf(2) + ByteArray(exif.size) { exif[it].toByte() } + b.copyOfRange(2, b.size)) }
        // 4000×2000 scaled to fit 1600 becomes 1600×800, and turning it 90° gives 800×1600.
        assertEquals(800 to 1600, size(act.shrink(f)))
    }
}
