/*
 * Hosts a web admin site in a Compose screen and links the app to the account signed in on that
 * site. OfficeHome holds the screen state (current tab, linked flag, menu, last admin address and
 * a shared WebView holder) and builds the bars around one Web view. Each finished page load syncs
 * the tab with the page and, while unlinked, trades the session cookie for a token through
 * officeToken on the IO dispatcher. Tab switches, menu choices and Back all reload that single
 * WebView through show, which picks the live address for tab 1 and lastAdmin otherwise. The
 * top-level functions and objects take the same state as MutableState parameters and repeat these
 * steps outside the composable.
 */
@file:JvmName("OfficeKt")
// A multifile facade: the compiler's own classes for this file's lambdas are then named
// OfficeKt__OfficeKtKt$..., which leaves OfficeKt$OfficeHome$... to the objects below.
@file:JvmMultifileClass

package com.velrovia.app

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Office screen: the admin website in a WebView, with file upload and download support.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfficeHome(act: MainActivity, logout: () -> Unit) {
    // Tied to this composition, so a token exchange still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var tab by remember { mutableStateOf(0) }          // 0 = admin, 1 = live map
    // Starts true when the api already holds a token, so onPage skips the exchange and only the
    // launch-time push registration runs.
    var linked by remember { mutableStateOf(act.api.token != null) }
    var menu by remember { mutableStateOf(false) }
    // The permission result is ignored; the request is only made after a fresh link on API 33 and
    // above.
    val notif = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _ -> }
    // Filled by Web's view factory; until then it is null, and every ?. use below does nothing.
    val admin = remember { mutableStateOf<WebView?>(null) }
    // Remember which admin page you were on, so switching to Live and back lands you where you left.
    var lastAdmin by remember { mutableStateOf("https://www.fleet-office.example/admin/") }
    // The embed=1 marker in this address is what the page-finished handler uses to tell a live
    // page from an admin page.
    val LIVE = "https://www.fleet-office.example/admin/?tab=live&embed=1"

    // Once signed in on the site, link the app by trading the session cookie for a token.
    val onPage: () -> Unit = {
        if (!linked) {
            // Only officeToken moves to IO; withContext returns here afterwards, so the token,
            // state and preference writes below run on the composition's dispatcher.
            scope.launch {
                // getCookie can return null when nothing is stored, and the empty-string fallback
                // lets the check below reject that case.
                val cookie = CookieManager.getInstance().getCookie("https://www.fleet-office.example") ?: ""
                // Before sign-in every page load returns here, so the exchange is retried on each
                // later page until the cookie appears.
                if (!cookie.contains("__Host-skb")) return@launch
                // officeToken never throws; a network or parse failure comes back as ok false and
                // leaves the app unlinked.
                val r = officeToken(cookie)
                if (r.optBoolean("ok")) {
                    // Flipping linked stops later page loads from repeating the exchange.
                    act.api.token = r.getString("token"); linked = true
                    // optString stores an empty name when the response has no name field.
                    act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("name", r.optString("name")).apply()
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices skip the request.
                    if (Build.VERSION.SDK_INT >= 33)
                        notif.launch("android.permission.POST_NOTIFICATIONS")
                    Push.register(act, act.api)
                }
            }
        }
    }

    // Keyed on Unit, so it runs once per entry into composition and covers a start that is already
    // linked; a fresh link registers from onPage instead.
    LaunchedEffect(Unit) {
        if (linked) Push.register(act, act.api)
    }

    // For example show(1) loads LIVE and show(0) loads lastAdmin, which the menu items set just
    // before calling it.
    fun show(t: Int) {
        tab = t
        admin.value?.loadUrl(if (t == 1) LIVE else lastAdmin)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (tab == 1) "Live map" else "FleetOffice admin", fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = { admin.value?.reload() }) { Text("Reload") }
                    IconButton(onClick = { menu = true }) { Text("Menu") }
                    DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                        // Setting lastAdmin before show(0) makes the chosen page load even when
                        // the admin tab is already shown.
                        DropdownMenuItem(text = { Text("Today") }, onClick = { menu = false; lastAdmin = "https://www.fleet-office.example/admin/?tab=today"; show(0) })
                        DropdownMenuItem(text = { Text("Route") }, onClick = { menu = false; lastAdmin = "https://www.fleet-office.example/admin/?tab=route"; show(0) })
                        // Clears every WebView cookie, session included, before logout; the null
                        // callback means the removal is not awaited.
                        DropdownMenuItem(text = { Text("Sign out") }, onClick = { menu = false; CookieManager.getInstance().removeAllCookies(null); logout() })
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Green, titleContentColor = Color.White,
                    actionIconContentColor = Color.White),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                // The guard keeps a tap on the selected item from reloading its page.
                NavigationBarItem(selected = tab == 0, onClick = { if (tab != 0) show(0) }, label = { Text("Admin") },
                    icon = { Text("Admin") })
                NavigationBarItem(selected = tab == 1, onClick = { if (tab != 1) show(1) }, label = { Text("Live") },
                    icon = { Text("Live") })
            }
        },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            // The start address is only used when the factory first builds the view; later
            // navigation goes through loadUrl on the held WebView. Each finished page sets the
            // tab: an embed=1 address means Live, any other is saved as lastAdmin and means Admin,
            // so links followed inside the site keep the bars right. The state is written only
            // when it differs.
            Web(act, "https://www.fleet-office.example/admin/", admin, modifier = Modifier.fillMaxSize(),
                onPage = { url -> if (url.contains("embed=1")) { if (tab != 1) tab = 1 } else { lastAdmin = url; if (tab != 0) tab = 0 }; onPage() })
        }
    }

    // Order matters: leaving Live comes first so its history is not walked, then WebView history,
    // and with neither the task is sent to the background instead of finishing.
    BackHandler {
        val w = admin.value
        when {
            tab == 1 -> show(0)
            w != null && w.canGoBack() -> w.goBack()
            else -> act.moveTaskToBack(true)
        }
    }
}

/**
 * Wraps one WebView for Compose and routes its file chooser to an activity-result picker; holder
 * receives the view so the caller can navigate it, and onPage gets each finished URL.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun Web(act: MainActivity, url: String, holder: MutableState<WebView?>, onPage: (String) -> Unit, modifier: Modifier) {
    // The page's pending chooser callback between onShowFileChooser and the picker result; null
    // when no choice is pending.
    var filePick by remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    // Clearing filePick after answering keeps the same callback from being called a second time.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        filePick?.onReceiveValue(uris.toTypedArray())
        filePick = null
    }
    AndroidView(modifier = modifier, factory = { ctx ->
        CookieManager.getInstance().setAcceptCookie(true)
        WebView(ctx).apply {
            // MATCH_PARENT makes the WebView fill the bounds the modifier gives the AndroidView.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The download listener below gets this extended agent string and sends it with each
            // download.
            settings.userAgentString = settings.userAgentString + " FleetOffice-App"
            // Third-party cookies are refused for this view, while first-party ones are accepted
            // by the call above.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
            webViewClient = object : WebViewClient() {
                // flush persists the cookie store before onPage runs, so a session cookie set by
                // this page is on disk before the caller reacts.
                override fun onPageFinished(view: WebView, u: String) { CookieManager.getInstance().flush(); onPage(u) }
                // Keep the site inside the app; hand other hosts to the activity.
                override fun shouldOverrideUrlLoading(view: WebView, req: WebResourceRequest): Boolean {
                    // Uri.getHost is null for addresses without a host, so a mailto: link also
                    // counts as foreign and goes to act.open.
                    val target = req.url
                    if (target.host != "www.fleet-office.example" && target.host != "fleet-office.example") {
                        act.open(target.toString())
                        // True cancels the WebView's own load; false below lets the WebView load
                        // the site address.
                        return true
                    }
                    return false
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(w: WebView, cb: ValueCallback<Array<Uri>>, p: FileChooserParams): Boolean {
                    // A chooser still pending is answered with null first, cancelling it, so that
                    // page is not left waiting when a new one replaces it.
                    filePick?.onReceiveValue(null)
                    filePick = cb
                    picker.launch("*/*")
                    // True tells the WebView the app will answer cb later.
                    return true
                }
            }
            // Downloads go through the system DownloadManager with the page's cookies and agent,
            // so files behind the session arrive as the signed-in user. guessFileName picks the
            // name from the URL, Content-Disposition and MIME type; a disposition naming
            // report.pdf saves report.pdf in the public Downloads folder.
            setDownloadListener { durl, ua, disp, mime, _ ->
                try {
                    val request = DownloadManager.Request(Uri.parse(durl))
                    val cookie = CookieManager.getInstance().getCookie(durl)
                    val req = request
                        .addRequestHeader("Cookie", cookie ?: "").addRequestHeader("User-Agent", ua)
                        .setMimeType(mime).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(durl, disp, mime))
                    (ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(req)
                } catch (e: Exception) { act.open(durl) }
            }
            loadUrl(url)
            // Set after loadUrl starts, inside apply, so the holder points at this same view.
            holder.value = this
        }
    })
}

// Restart of OfficeHome (release build): draws it again; changed is the caller's change mask.
@Composable
fun recomposeOfficeHome(act: MainActivity, logout: () -> Unit, changed: Int): Any {
    OfficeHome(act, logout); return Unit
}

// Once signed in on the site, link the app by trading the session cookie for a token.
fun onPageLoaded(scope: CoroutineScope, linked: MutableState<Boolean>, act: MainActivity, notif: ActivityResultLauncher<String>): Any {
    // Same steps as onPage inside OfficeHome, with linked passed as a MutableState so the flag
    // written from the coroutine is what the next call reads.
    if (!linked.value) {
        scope.launch {
            val cookie = CookieManager.getInstance().getCookie("https://www.fleet-office.example") ?: ""
            if (!cookie.contains("__Host-skb")) return@launch
            val r = officeToken(cookie)
            if (r.optBoolean("ok")) {
                act.api.token = r.getString("token"); linked.value = true
                act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("name", r.optString("name")).apply()
                if (Build.VERSION.SDK_INT >= 33)
                    notif.launch("android.permission.POST_NOTIFICATIONS")
                Push.register(act, act.api)
            }
        }
    }
    return Unit
}

// Shows tab t (0 = admin, 1 = live map) in the WebView.
private fun show(t: Int, tab: MutableState<Int>, admin: MutableState<WebView?>, liveUrl: String, lastAdmin: MutableState<String>) {
    tab.value = t
    // admin.value is read at call time, so with no view yet the tab changes but nothing loads.
    admin.value?.loadUrl(if (t == 1) liveUrl else lastAdmin.value)
}

/**
 * Same order as OfficeHome's BackHandler; lastAdmin is passed through so show(0) reloads the admin
 * page last seen.
 */
fun onBackPressed(admin: MutableState<WebView?>, tab: MutableState<Int>, lastAdmin: MutableState<String>, act: MainActivity): Any {
    val w = admin.value
    when {
        // Back from Live returns to the admin page before using WebView history.
        // (show needs no live address for the admin tab.)
        tab.value == 1 -> show(0, tab, admin, "", lastAdmin)
        w != null && w.canGoBack() -> w.goBack()
        else -> act.moveTaskToBack(true)
    }
    return Unit
}

// Top bar menu: Today (onToday), Route (onRoute) and Sign out (onSignOut).
object `OfficeKt$OfficeHome$2$2$4` {
    /**
     * Both page handlers set lastAdmin before show so the chosen page loads even on the admin tab,
     * and return show's Unit.
     */
    @JvmStatic fun onToday(menu: MutableState<Boolean>, tab: MutableState<Int>, admin: MutableState<WebView?>, liveUrl: String, lastAdmin: MutableState<String>): Any {
        menu.value = false; lastAdmin.value = "https://www.fleet-office.example/admin/?tab=today"; return show(0, tab, admin, liveUrl, lastAdmin)
    }

    @JvmStatic fun onRoute(menu: MutableState<Boolean>, tab: MutableState<Int>, admin: MutableState<WebView?>, liveUrl: String, lastAdmin: MutableState<String>): Any {
        menu.value = false; lastAdmin.value = "https://www.fleet-office.example/admin/?tab=route"; return show(0, tab, admin, liveUrl, lastAdmin)
    }

    @JvmStatic fun onSignOut(logout: () -> Unit, menu: MutableState<Boolean>): Any {
        // Returns whatever logout returns, which for a () -> Unit is Unit.
        menu.value = false; CookieManager.getInstance().removeAllCookies(null); return logout()
    }
}

// Bottom bar: Admin (onAdminTab) and Live (onLiveTab).
object `OfficeKt$OfficeHome$3$1` {
    /**
     * Returns Unit without loading when that tab is already selected.
     */
    @JvmStatic fun onAdminTab(tab: MutableState<Int>, admin: MutableState<WebView?>, liveUrl: String, lastAdmin: MutableState<String>): Any =
        if (tab.value != 0) show(0, tab, admin, liveUrl, lastAdmin) else Unit

    @JvmStatic fun onLiveTab(tab: MutableState<Int>, admin: MutableState<WebView?>, liveUrl: String, lastAdmin: MutableState<String>): Any =
        if (tab.value != 1) show(1, tab, admin, liveUrl, lastAdmin) else Unit
}

// The WebView's page-finished handler: follows the tab the page belongs to, then runs onPage.
object `OfficeKt$OfficeHome$4` {
    /**
     * Example: finishing .../admin/?tab=live&embed=1 sets tab 1 and leaves lastAdmin alone, while
     * finishing .../admin/?tab=route stores it as lastAdmin and sets tab 0; onPage runs in both
     * cases.
     */
    @JvmStatic fun onPageFinished(onPage: () -> Unit, tab: MutableState<Int>, lastAdmin: MutableState<String>, url: String): Any {
        if (url.contains("embed=1")) { if (tab.value != 1) tab.value = 1 } else { lastAdmin.value = url; if (tab.value != 0) tab.value = 0 }; return onPage()
    }
}

// Restart of Web (release build): draws it again; changed is the caller's change mask.
@Composable
fun redrawWeb(act: MainActivity, url: String, holder: MutableState<WebView?>, onPage: (String) -> Unit, modifier: Modifier, changed: Int): Any {
    Web(act, url, holder, onPage, modifier); return Unit
}

// The file picker's result goes to the page's pending chooser callback.
// A cancelled pick gives an empty list, which goes back to the page as an empty array.
fun onFilesPicked(filePick: MutableState<ValueCallback<Array<Uri>>?>, uris: List<Uri>): Any {
    // The ?. call ignores a result that arrives when no chooser is pending.
    filePick.value?.onReceiveValue(uris.toTypedArray())
    filePick.value = null
    return Unit
}

// Web's view factory: the WebView that shows url, keeps the site inside the app and handles
// file choosing and downloads.
@SuppressLint("SetJavaScriptEnabled")
fun createWebView(url: String, filePick: MutableState<ValueCallback<Array<Uri>>?>, act: MainActivity, onPage: (String) -> Unit,
              picker: ActivityResultLauncher<String>, holder: MutableState<WebView?>, ctx: Context): WebView {
    // Cookie acceptance is a global CookieManager setting, made before the view exists.
    CookieManager.getInstance().setAcceptCookie(true)
    return WebView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = settings.userAgentString + " FleetOffice-App"
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
        webViewClient = object : WebViewClient() {
            // Same flush-then-notify order as Web's client, so the caller's cookie read sees a
            // persisted store.
            override fun onPageFinished(view: WebView, u: String) { CookieManager.getInstance().flush(); onPage(u) }
            // Keep the site inside the app; hand other hosts to the activity.
            override fun shouldOverrideUrlLoading(view: WebView, req: WebResourceRequest): Boolean {
                val target = req.url
                if (target.host != "www.fleet-office.example" && target.host != "fleet-office.example") {
                    act.open(target.toString())
                    return true
                }
                return false
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(w: WebView, cb: ValueCallback<Array<Uri>>, p: FileChooserParams): Boolean {
                // Same replace rule as in Web: an older pending chooser is answered with null
                // before the new callback takes its place.
                filePick.value?.onReceiveValue(null)
                filePick.value = cb
                picker.launch("*/*")
                return true
            }
        }
        setDownloadListener { durl, ua, disp, mime, _ ->
            try {
                val request = DownloadManager.Request(Uri.parse(durl))
                // With no cookie stored for the URL, an empty Cookie header is sent.
                val cookie = CookieManager.getInstance().getCookie(durl)
                val req = request
                    .addRequestHeader("Cookie", cookie ?: "").addRequestHeader("User-Agent", ua)
                    .setMimeType(mime).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(durl, disp, mime))
                (ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(req)
            } catch (e: Exception) { act.open(durl) }
        }
        loadUrl(url)
        // The view stored in holder is the same one this function returns.
        holder.value = this
    }
}

// Exchange the browser session cookie for an office token.
private suspend fun officeToken(cookies: String): JSONObject = withContext(Dispatchers.IO) {
    // Any exception, from connecting through parsing, becomes a JSONObject with ok false, so
    // callers only check ok.
    try {
        val c = (URL("https://www.fleet-office.example/api/app.php?a=office_token").openConnection() as HttpURLConnection).apply {
            // Waits at most 15 seconds to connect and 30 seconds for each read.
            requestMethod = "POST"; doOutput = true; connectTimeout = 15000; readTimeout = 30000
            setRequestProperty("Content-Type", "application/json"); setRequestProperty("Cookie", cookies)
        }
        // The body is a JSON object with one device field, the manufacturer and model joined by a
        // space.
        c.outputStream.use { it.write(JSONObject().put("device", "${Build.MANUFACTURER} ${Build.MODEL}").toString().toByteArray()) }
        // At status 400 and above the error stream is read, so an error body in JSON is still
        // parsed; a null stream falls back to {}, whose ok reads as false.
        val text = (if (c.responseCode >= 400) c.errorStream else c.inputStream)?.let { s ->
            BufferedReader(InputStreamReader(s, Charsets.UTF_8)).use { it.readText() }
        } ?: "{}"
        // A body that is not a JSON object makes this throw, which the catch turns into ok false.
        JSONObject(text)
    } catch (e: Exception) { JSONObject().put("ok", false) }
}
