/*
 * Builds the Compose UI of a skip delivery app: theme colours, shared buttons, a login screen, the
 * driver's home with route and fuel tabs, stop cards and their dialogs. Screens keep their state
 * in remembered MutableState objects and pass those objects to top-level suspend helpers such as
 * driverHomeLoad and loadFuelTab, so a helper's writes reach the screen that owns the state.
 * Network work goes through act.api, whose JSONObject replies are read with opt getters and an
 * "ok" flag, and actions held offline are counted through Outbox. Photo buttons create a camera
 * file and store it in a shot state before launching the camera, and the result callback reads
 * that state back. The lower part holds plain functions and objects with fixed JVM names that
 * forward to, or repeat, the click and state steps of the screens above.
 */
@file:JvmName("UiKt")
// A multifile facade: the compiler's own classes for this file's lambdas are then named
// UiKt__UiKtKt$..., which leaves UiKt$DriverHome$... to the objects below.
@file:JvmMultifileClass

package com.velrovia.app

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Green, Yellow and Bg feed the colour scheme below; Ink and Muted are used directly as text and
 * button-content colours.
 */
val Green  = Color(0xFF1F6B3A)
val Yellow = Color(0xFFF2B705)
val Ink    = Color(0xFF1D2320)
val Muted  = Color(0xFF5F6B64)
val Bg     = Color(0xFFF4F5F0)

/**
 * Keyed by a job stop's "type". StopCard falls back to Muted for any type that is not one of these
 * three.
 */
val KindColor = mapOf("deliver" to Color(0xFF1F7A3D), "swap" to Color(0xFF7A4B00), "collect" to Color(0xFF8A1C1C))

// The fixed labels and icons of the driver's home (tabs, day chips, start/finish buttons).
internal object DriverHomeLabels {
    // Each label is a val in an object, so each lambda is created once and shared by every caller.
    // The RowScope ones match the content slot of a Material Button.
    val routeTabIcon: @Composable () -> Unit = { Icon(Icons.Default.LocationOn, null) }
    val routeTabLabel: @Composable () -> Unit = { Text("Roete") }
    val fuelTabIcon: @Composable () -> Unit = { Icon(Icons.Filled.Build, null) }
    val fuelTabLabel: @Composable () -> Unit = { Text("Km & diesel") }
    val todayLabel: @Composable () -> Unit = { Text("Vandag") }
    val nextWorkdayLabel: @Composable () -> Unit = { Text("Volgende werksdag") }
    val startDayLabel: @Composable RowScope.() -> Unit = { Text("Begin werk") }
    val endDayLabel: @Composable RowScope.() -> Unit = { Text("Klaar vir die dag") }
}

/**
 * Only these roles are set; every other role keeps the lightColorScheme default.
 */
private val scheme = lightColorScheme(primary = Green, onPrimary = Color.White, secondary = Yellow, background = Bg, surface = Color.White)

/**
 * Fills the width at a fixed 56dp height. With enabled false, Material greys the button and
 * ignores taps.
 */
@Composable fun BigButton(text: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
    Button(onClick, Modifier.fillMaxWidth().height(56.dp), enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color)) {
        Text(text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A clickable Box rather than a Button, so it has no disabled state. The caller's modifier comes
 * first in the chain, which lets a Row caller pass weight(1f) before the height, background and
 * click are added.
 */
@Composable fun SmallBtn(text: String, color: Color, contentColor: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(modifier.height(44.dp).background(color, RoundedCornerShape(9.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center)
    { Text(text, color = contentColor, fontWeight = FontWeight.Bold) }
}

/**
 * Root composable: every screen below is drawn inside this theme. SkipAppContent(act) returns a
 * composable, which the trailing () calls at once.
 */
@Composable fun SkipApp(act: MainActivity) {
    MaterialTheme(colorScheme = scheme) {
        // SkipAppContent restores the saved role and name and routes to each home or login screen.
        SkipAppContent(act)()
    }
}

// ---------- Login: client sign-in + driver/staff sign-in ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(act: MainActivity, onClient: () -> Unit = {}, onIn: (role: String, name: String) -> Unit) {
    // A two-step form driven by step. "choose" offers client login or the hidden staff entry;
    // "pin" signs a driver in. Every value is remembered, so it survives recomposition but starts
    // over if LoginScreen leaves the composition.
    val scope = rememberCoroutineScope()
    var step by remember { mutableStateOf("choose") }   // choose | pin
    var drivers by remember { mutableStateOf(JSONArray()) }
    // Stays 1 if the driver list comes back empty, and that value is what the PIN post then sends.
    var pick by remember { mutableStateOf(1) }   // "r" of the chosen driver
    var pin by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }

    // Vertical scroll lets the header and the form still be reached when the keyboard takes up the
    // screen.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Box(Modifier.fillMaxWidth().background(Green).padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 28.dp)) {
            Column {
                Text("Binwise", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                Text("Mini-skips in Bloemfontein", color = Color.White.copy(alpha = 0.85f))
            }
        }

        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            when (step) {
                "choose" -> {
                    Text("Book a skip, see your bins and get updates.\nBespreek 'n skip, sien jou skips en kry boodskappe.",
                        color = Muted, fontSize = 16.sp)
                    BigButton("Log in / Teken in", Green) { onClient() }

                    // Staff sign-in stays hidden until this is tapped.
                    Spacer(Modifier.height(28.dp))
                    // Remembered inside the "choose" branch, so it is dropped while the "pin" step
                    // shows. After Terug, the staff buttons start hidden again.
                    var staff by remember { mutableStateOf(false) }
                    TextButton(onClick = { staff = !staff }) {
                        Text(if (staff) "Staff ▾" else "Binwise staff / personeel ▸", color = Muted)
                    }
                    if (staff) {
                        BigButton("Driver / Drywer", Color(0xFF3B4A42)) {
                            busy = true; msg = ""
                            // busy is cleared before the reply is checked, so a failed fetch
                            // enables the buttons again and shows the server's msg. On success
                            // pick starts at the first driver's "r": for a list [{r:3},{r:5}] pick
                            // becomes 3.
                            scope.launch {
                                val r = act.api.get("drivers")
                                busy = false
                                if (r.optBoolean("ok")) {
                                    drivers = r.optJSONArray("list") ?: JSONArray()
                                    pick = drivers.optJSONObject(0)?.optInt("r") ?: 1
                                    step = "pin"
                                } else msg = r.optString("msg")
                            }
                        }
                        BigButton("Office / Kantoor", Color(0xFF3B4A42)) { onIn("office", "") }
                    }
                }

                "pin" -> {
                    Text("Teken in as drywer", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    // Chips appear only for two or more drivers. With exactly one driver, its name
                    // shows as text and pick already holds its "r". With none, the text is empty
                    // and pick stays at its default.
                    if (drivers.length() > 1) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            for (i in 0 until drivers.length()) {
                                val d = drivers.getJSONObject(i)
                                // A chip shows as selected when its driver's "r" equals pick, and
                                // tapping it moves pick to that "r".
                                FilterChip(selected = pick == d.getInt("r"), onClick = { pick = d.getInt("r") },
                                    label = { Text(d.getString("name")) })
                            }
                        }
                    } else {
                        Text(drivers.optJSONObject(0)?.optString("name") ?: "", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                    // Keeps digits only and cuts to six: pasting "12a34567" leaves "123456".
                    OutlinedTextField(pin, { pin = it.filter { c -> c.isDigit() }.take(6) }, Modifier.fillMaxWidth(),
                        label = { Text("PIN") }, visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
                    // Tappable only with at least four digits and no request running, so a second
                    // tap cannot post the PIN twice while the first is in flight.
                    BigButton(if (busy) "Wag…" else "Teken in", Green, enabled = !busy && pin.length >= 4) {
                        busy = true; msg = ""
                        scope.launch {
                            // Sends the chosen driver's "r" with the PIN; the reply supplies the
                            // token and the name shown on the driver's home.
                            val r = act.api.post("login", JSONObject().apply {
                                put("r", pick); put("pin", pin)
                            })
                            busy = false
                            // The session token stays in Api for every later call; a refused PIN is
                            // cleared for the next try.
                            if (r.optBoolean("ok")) act.api.token = r.getString("token") else pin = ""
                            // The name passed on comes from the reply, not from the chip that was
                            // picked.
                            if (r.optBoolean("ok")) onIn("driver", r.optString("name"))
                            else msg = r.optString("msg")
                        }
                    }
                    TextButton(onClick = { step = "choose"; msg = "" }) { Text("Terug", color = Muted) }
                }
            }
            // Shown only on the first step, while the driver list loads; on the PIN step the
            // button's "Wag…" label marks the wait instead.
            if (busy && step == "choose") LinearProgressIndicator(Modifier.fillMaxWidth())
            // One message area serves both steps; each request clears it before it starts.
            if (msg.isNotEmpty()) Note(msg)
        }
    }
}

// ---------- Driver home: route, fuel and the odometer dialog ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DriverHome(act: MainActivity, name: String, logout: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The states are kept as MutableState objects, not only as delegates, so the same objects can
    // be handed to driverHomeLoad and the content and bottom-bar builders. The by-delegates read
    // and write those same objects.
    val tabS     = remember { mutableStateOf(0) }
    val tomorrowS = remember { mutableStateOf(false) }; var tomorrow by tomorrowS
    val routeS   = remember { mutableStateOf<JSONObject?>(null) }
    val loadingS = remember { mutableStateOf(false) }; val loading by loadingS
    val msgS     = remember { mutableStateOf("") }; var msg by msgS
    // Seeded from the outbox once, on first composition; later changes come only from the explicit
    // recounts in load, the odometer post and the queued callbacks.
    val waitingS = remember { mutableStateOf(Outbox.count(act)) }; var waiting by waitingS   // actions queued offline
    // && stops at a missing location permission, so LocationService.resume runs only when
    // permission is held, and tracking is true only if it reports success.
    val trackingS = remember { mutableStateOf(act.hasLocation() && LocationService.resume(act)) }; var tracking by trackingS
    val odoKindS = remember { mutableStateOf<String?>(null) }; var odoKind by odoKindS   // "start" | "finish" while the odometer dialog is open
    var menuOpen by remember { mutableStateOf(false) }

    // A lambda, not a local fun: a local fun load would compile to DriverHome$load, the name of the
    // release build's member below.
    val load: suspend () -> Unit = { driverHomeLoad(act, logout, loadingS, waitingS, tomorrowS, routeS, msgS) }

    // Keyed on tomorrow: the first composition loads, and each switch between today and the next
    // workday cancels the running load and starts one for the new day.
    LaunchedEffect(tomorrow) { load() }
    // Refresh today's route every two minutes while the app is in the foreground.
    LaunchedEffect(Unit) {
        // The loop lasts while DriverHome is composed. It waits before the first check, so it adds
        // no load at opening. It skips the next-workday view and any time the activity is below
        // RESUMED.
        while (true) {
            delay(120_000)
            if (!tomorrow && act.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) load()
        }
    }
    // Runs once each time DriverHome enters the composition.
    LaunchedEffect(Unit) { Push.register(act, act.api) }
    // A push about the route: reload today's route.
    val routeTick by Push.routeTick.collectAsState()
    // The value found on opening is no new push (it stays above 0 after any earlier push in this
    // process), so opening the screen does not cause an extra reload. Any later push forces the
    // view back to today before reloading.
    val openTick = remember { Push.routeTick.value }
    // Example: opening with openTick 2, a push raises routeTick to 3; 3 > 2, so the view returns
    // to today and reloads. The value 2 itself loads nothing extra.
    LaunchedEffect(routeTick) { if (routeTick > openTick) { tomorrow = false; load() } }

    // The grant map is not read: act.hasLocation() decides. Granting either permission starts
    // tracking; a refusal only shows the message and the route keeps working.
    val perms = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (act.hasLocation()) {
            LocationService.start(act)
            tracking = true
        } else {
            msg = "Sonder ligging kan die kantoor nie sien waar jy is nie – die roete werk nog steeds."
        }
    }

    // Bottom bar and content come from builder functions that take the shared state objects and
    // return composables; the content one is then given the Scaffold's padding.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(name) }, actions = {
                TextButton(onClick = { scope.launch { load() } }, enabled = !loading) { Text("Herlaai") }
                Box {
                    // The menu opens from this button and closes on dismiss or when its item is
                    // chosen.
                    TextButton(onClick = { menuOpen = true }) { Text("⋮") }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        DropdownMenuItem(text = { Text("Teken uit") }, onClick = { menuOpen = false; logout() })
                    }
                }
            })
        },
        bottomBar = { DriverHomeBottomBar(tabS)() }
    ) { padding -> DriverHomeContent(act, waitingS, tabS, tomorrowS, trackingS, odoKindS, loadingS, routeS, msgS, scope, logout)(padding) }

    // A non-null odoKind shows the dialog. OK clears it first, so the dialog closes before the
    // post comes back.
    odoKind?.let { kind ->
        OdoDialog(kind, onCancel = { odoKind = null }) { odo ->
            odoKind = null
            scope.launch {
                // The reading goes as typed text with its kind. waiting is recounted afterwards so
                // the banner matches the outbox after this post.
                val r = act.api.post("odo", JSONObject().apply { put("kind", kind); put("odo", odo) })
                waiting = Outbox.count(act)
                if (!r.optBoolean("ok")) msg = r.optString("msg")
                // The follow-up does not depend on the post's result: "start" always asks for
                // location permission, and any other kind stops the location service and clears
                // tracking.
                if (kind == "start") {
                    perms.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                } else {
                    LocationService.stop(act)
                    tracking = false
                }
            }
        }
    }
}

// DriverHome's load, reachable from the content classes (loadDriverHome).
internal suspend fun driverHomeLoad(act: MainActivity, logout: () -> Unit, loadingS: MutableState<Boolean>, waitingS: MutableState<Int>,
                                    tomorrowS: MutableState<Boolean>, routeS: MutableState<JSONObject?>, msgS: MutableState<String>) {
    // The day is taken once: the reply below belongs to the day that was asked for.
    var loading by loadingS; var waiting by waitingS; val tomorrow = tomorrowS.value; var route by routeS; var msg by msgS
    // Set before the outbox flush, so Herlaai stays disabled through both the flush and the fetch.
    loading = true
    // Send anything queued offline before fetching the route.
    if (Outbox.count(act) > 0) Outbox.flush(act, act.api)
    // Recounted after the flush: sent items drop out of the count, and anything the flush could
    // not send stays counted.
    waiting = Outbox.count(act)
    // For the next workday the date is built from now plus the offset. Called on a Friday, the
    // offset is three days and the date is Monday's, formatted yyyy-MM-dd; Locale.US keeps the
    // digits ASCII. For today, no day parameter is sent.
    val day = if (tomorrow)
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + nextWorkdayOffset()))
    else ""
    val r = act.api.get("route", if (day.isNotEmpty()) "&day=$day" else "")
    // The driver switched days meanwhile: that day's own load shows its reply, not this one.
    if (tomorrowS.value != tomorrow) return
    loading = false
    // A "logout" flag in the reply ends the session before any route or message is set.
    if (r.optBoolean("logout")) { logout(); return }

    val prefs = act.getSharedPreferences("velrovia", Context.MODE_PRIVATE)
    if (r.optBoolean("ok")) {
        route = r; msg = ""
        // Only a successful load of today's route is cached, so the cache holds a route fetched
        // for the current day view, never a next-workday one.
        if (!tomorrow) prefs.edit().putString("route_cache", r.toString()).apply()
    } else {
        msg = r.optString("msg")
        // No signal: show today's cached route if nothing is on screen yet.
        val cached = prefs.getString("route_cache", null)
        // The cache is used only when nothing is on screen yet, today is being viewed and the
        // cache's "day" equals today's date. A cache holding yesterday's day is ignored, and the
        // server's msg stays.
        if (route == null && !tomorrow && cached != null) {
            val c = JSONObject(cached)
            if (c.optString("day") == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) {
                route = c
                msg = "Geen sein nie – dit is die roete van ${c.optString("made")}."
            }
        }
    }
}

// ---------- Fuel ----------

@Composable
fun FuelTab(act: MainActivity, onQueued: () -> Unit) {
    val scope = rememberCoroutineScope()
    val listS    = remember { mutableStateOf(JSONArray()) }; val list by listS
    val vehicleS = remember { mutableStateOf("") }; val vehicle by vehicleS
    val litresS  = remember { mutableStateOf("") }; var litres by litresS
    val odoS     = remember { mutableStateOf("") }; var odo by odoS
    val amountS  = remember { mutableStateOf("") }; var amount by amountS
    val msgS     = remember { mutableStateOf("") }; val msg by msgS
    // photo is the shrunk file that goes with the entry; shot is the raw file the camera writes
    // to.
    val photoS   = remember { mutableStateOf<File?>(null) }; var photo by photoS
    var shot    by remember { mutableStateOf<File?>(null) }   // file the camera is writing to
    val cam = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val f = shot
        // On success the capture is shrunk into photo. On cancel the empty camera file is deleted
        // and any earlier photo is kept.
        if (ok && f != null) photo = act.shrink(f) else f?.delete()
    }

    // Local wrapper so the effect below reads as a plain load of this tab's list and vehicle.
    suspend fun load() = loadFuelTab(act, listS, vehicleS)

    // Loads once each time the tab enters the composition, for example when the driver switches
    // back to it.
    LaunchedEffect(Unit) { load() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp)).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The header adds the vehicle only once the fuel load has supplied one.
            Text("Diesel ingegooi" + if (vehicle.isNotEmpty()) " – $vehicle" else "",
                fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // take only caps the length; no number check is made here, and the Decimal keyboard is
            // only a hint.
            OutlinedTextField(litres, { litres = it.take(8) }, Modifier.fillMaxWidth(), label = { Text("Liter") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
            OutlinedTextField(odo, { odo = it.take(10) }, Modifier.fillMaxWidth(), label = { Text("Odometer") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
            OutlinedTextField(amount, { amount = it.take(8) }, Modifier.fillMaxWidth(), label = { Text("Bedrag R") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedButton(onClick = {
                    val (f, uri) = act.newPhoto()
                    shot = f
                    cam.launch(uri)
                }) {
                    FuelTabSlipLabel(photoS)
                }
            }
            // The fields are sent as typed, with the slip photo. The button stays disabled until
            // litres has some text.
            Button(onClick = {
                scope.launch { fuelTabSubmit(act, onQueued, litresS, amountS, odoS, photoS, msgS, listS, vehicleS) }
            }, Modifier.fillMaxWidth().height(50.dp), enabled = litres.isNotBlank()) {
                // The click launches fuelTabSubmit with every field's state object, so that helper
                // can read the fields and write the message, list and vehicle.
                Text("Stuur")
            }
            // fuelTabSubmit sets this message; it is drawn in green whatever its content.
            if (msg.isNotEmpty()) Text(msg, color = Green, fontWeight = FontWeight.SemiBold)
        }
        Text("Laaste 2 weke", modifier = Modifier.padding(top = 8.dp), fontWeight = FontWeight.Bold)
        for (i in 0 until list.length()) {
            val f = list.getJSONObject(i)
            // An unknown kind gives an empty label. For {kind:"fill", odo:12345.6, litres:40.5,
            // amount:800} the line ends "· Diesel · 12345 km · 40.5 L · R800.0": toLong cuts the
            // km, and optDouble prints the amount with ".0". A missing or JSON-null field drops
            // its part.
            val kind = mapOf("start" to "Begin", "finish" to "Klaar", "fill" to "Diesel")[f.optString("kind")] ?: ""
            Text(f.optString("day") + " " + f.optString("at_time") + " · " + kind +
                (if (!f.isNull("odo")) " · " + f.optDouble("odo").toLong() + " km" else "") +
                (if (!f.isNull("litres")) " · " + f.optDouble("litres") + " L" else "") +
                (if (!f.isNull("amount")) " · R" + f.optDouble("amount") else ""),
                color = Muted, fontSize = 14.sp)
        }
    }
}

// FuelTab's load: the last two weeks' entries and the vehicle.
internal suspend fun loadFuelTab(act: MainActivity, listS: MutableState<JSONArray>, vehicleS: MutableState<String>) {
    // A failed reply leaves the list and vehicle as they were, so the earlier entries stay on
    // screen.
    var list by listS; var vehicle by vehicleS
    val r = act.api.get("fuel")
    if (r.optBoolean("ok")) {
        list = r.optJSONArray("list") ?: JSONArray()
        vehicle = r.optString("vehicle")
    }
}

/**
 * Placeholder screen whose only action is the log out button.
 */
@Composable
fun ComingSoon(logout: () -> Unit) { Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) { Text("Coming soon", fontSize = 22.sp, fontWeight = FontWeight.Bold); Spacer(Modifier.height(12.dp)); BigButton("Log out", Green, onClick = logout) } }

// ---------- Stop: delivery / collection / swap ----------

@Composable
fun StopCard(act: MainActivity, s: JSONObject, pending: Boolean, onChanged: () -> Unit, onQueued: () -> Unit) {
    val scope = rememberCoroutineScope()
    // "job" stops are client work (deliver, collect, swap). Any other kind, such as "dump", is an
    // extra stop without client details or a done button.
    val isJob = s.optString("kind") == "job"
    val type = s.optString("type")
    val done = s.optBoolean("done")
    // Jobs take their colour from KindColor by type. Other stops are dark grey for "dump" and
    // light grey for anything else.
    val accent = if (isJob) KindColor[type] ?: Muted
                 else Color(if (s.optString("kind") == "dump") 0xFF555555 else 0xFF9AA59E)
    var showDone by remember { mutableStateOf(false) }
    var showBin  by remember { mutableStateOf(false) }
    val msgS     = remember { mutableStateOf("") }; val msg by msgS
    // Seeded from the stop's "photos" on first composition; after that, uploadStopPhoto updates it
    // through photosS.
    val photosS  = remember { mutableStateOf(s.optInt("photos")) }; val photos by photosS
    var shot     by remember { mutableStateOf<File?>(null) }   // file the camera is writing to
    val cam = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val f = shot ?: return@rememberLauncherForActivityResult
        if (!ok) { f.delete(); return@rememberLauncherForActivityResult }
        scope.launch { uploadStopPhoto(act, f, s, onQueued, msgS, photosS) }
    }

    // Done stops get a pale green card, so finished work stands apart in the list.
    Column(Modifier.fillMaxWidth().background(if (done) Color(0xFFEFF5EF) else Color.White, RoundedCornerShape(12.dp))
        .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp))) {
        // IntrinsicSize.Min sizes the row to its content's height, which lets the stripe's
        // fillMaxHeight match the card.
        Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // Coloured stripe on the left edge of the card
            Box(Modifier.width(6.dp).fillMaxHeight()
                .background(accent, RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)))
            Column(Modifier.padding(12.dp).weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(s.optString("title"), Modifier.weight(1f), color = accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // A done stop shows the done mark in place of its time.
                    if (done) Text("✔ Klaar", color = Green, fontWeight = FontWeight.Bold)
                    else Text(s.optString("time"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }

                if (isJob) {
                    Text(s.optString("client"), Modifier.padding(top = 4.dp), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    // An empty address becomes a prompt to call the client, and the "approx" flag
                    // adds a note that the pin is only an estimate.
                    Text((if (s.optString("addr").isEmpty()) "Geen adres – bel die kliënt" else s.optString("addr")) +
                         (if (s.optBoolean("approx")) "  (pin by benadering)" else ""), color = Muted)
                    if (s.optString("notes").isNotEmpty()) Text(s.optString("notes"),
                        Modifier.padding(top = 8.dp).fillMaxWidth().background(Color(0xFFFFF3C4), RoundedCornerShape(8.dp)).padding(8.dp),
                        fontWeight = FontWeight.SemiBold)
                    val jobcard = s.optString("jobcard")
                    // Blank parts are dropped, but "jobcard -" stays when jobcard is empty. For
                    // slot "AM", waste "Rubble", bin_no "12", no jobcard or ref, no photos and not
                    // late, the line reads "AM · Rubble · jobcard - · skip nr 12".
                    val details = listOf(s.optString("slot"), s.optString("waste"),
                        "jobcard " + (if (jobcard.isEmpty()) "-" else jobcard), s.optString("ref"),
                        if (s.optString("bin_no").isNotEmpty()) "skip nr " + s.optString("bin_no") else "",
                        if (photos > 0) "$photos foto('s)" else "",
                        if (s.optBoolean("late")) "oorgedra van gister" else "")
                        .filter { it.isNotBlank() }.joinToString(" · ")
                    Text(details, Modifier.padding(top = 6.dp), color = Muted, fontSize = 13.sp)
                } else {
                    // Non-job stops show only their place and an optional note.
                    Text(s.optString("place"), color = Muted)
                    if (s.optString("note").isNotEmpty()) Text(s.optString("note"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }

                if (msg.isNotEmpty()) Text(msg, Modifier.padding(top = 6.dp), color = Green, fontWeight = FontWeight.SemiBold)

                // Navigate, call and WhatsApp appear only until the stop is done.
                if (!done) {
                    Row(Modifier.padding(top = 10.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Shown only when "lat" and "lng" both hold a number (a null or missing one
                        // hides it), so getDouble can read them.
                        if (!s.optDouble("lat").isNaN() && !s.optDouble("lng").isNaN()) SmallBtn("Navigeer", Green, Color.White, Modifier.weight(1f)) {
                            act.navigate(s.getDouble("lat"), s.getDouble("lng"))
                        }
                        // Call and WhatsApp both need a phone, so both show or both hide.
                        if (isJob && s.optString("phone").isNotEmpty()) {
                            SmallBtn("Bel", Yellow, Ink, Modifier.weight(1f)) { act.call(s.optString("phone")) }
                            SmallBtn("WhatsApp", Color(0xFF25D366), Color.White, Modifier.weight(1f)) { act.whatsapp(s.optString("phone")) }
                        }
                    }
                }

                // Marked done while offline: the outbox sends it once there is signal.
                val queued = isJob && !done && Outbox.has(act, "done", s.optInt("id"))
                // Recomputed on each recomposition from the outbox, and skipped for done stops, so
                // the note goes once the route reloads with the stop done.
                if (queued) Text("⏳ Gemerk – wag vir sein, stuur vanself", Modifier.padding(top = 8.dp),
                    color = Color(0xFF7A4B00), fontWeight = FontWeight.SemiBold)

                // Extra photos and the skip-number fix apply only to done jobs; pending hides them
                // both, along with the done button.
                if (isJob && !pending && done) TextButton(onClick = {
                    val (f, uri) = act.newPhoto(); shot = f; cam.launch(uri)
                }) { Text("📷 Nog 'n foto") }
                // A done job's skip number can still be corrected.
                if (isJob && !pending && done) TextButton(onClick = { showBin = true }) { Text("✏ Skip nr") }

                // Hidden while pending, done or already queued, so a stop cannot be marked done a
                // second time while its first mark waits in the outbox.
                if (isJob && !pending && !done && !queued) Button(onClick = { showDone = true },
                    Modifier.fillMaxWidth().padding(top = 8.dp).height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accent)) {
                    // StopButtonLabel(type) acts as the receiver, and its Label draws the button
                    // text for that job type.
                    with(StopButtonLabel(type)) { Label() }
                }
            }
        }
    }

    // The dialog's photo button uses the same camera launcher as the card, so a capture taken
    // there raises the photo count the dialog shows.
    if (showDone) DoneDialog(s, photos,
        onPhoto = { val (f, uri) = act.newPhoto(); shot = f; cam.launch(uri) },
        onCancel = { showDone = false },
        onOk = { bin ->
            showDone = false
            // Success reloads the route through onChanged; no signal queues it in the outbox.
            scope.launch { StopDoneUpdate(s, type, bin, act, onQueued, onChanged, msgS).run() }
        })

    // Opens with the current bin_no and a text keyboard. Unlike DoneDialog, this path keeps
    // letters; TextDialog only trims and caps the length.
    if (showBin) TextDialog("Skip nommer", "Die nommer op die skip", s.optString("bin_no"), KeyboardType.Text,
        onCancel = { showBin = false },
        onOk = { bin ->
            showBin = false
            scope.launch { StopBinUpdate(s, bin, act, onQueued, msgS).run() }
        })
}

// ---------- Dialogs ----------

@Composable fun TextDialog(title: String, label: String, start: String, kb: KeyboardType,
                           onCancel: () -> Unit, onOk: (String) -> Unit) {
    // Seeded with start once; a new start passed while the dialog is composed does not replace the
    // text. The field and OK-button helpers share vS.
    val vS = remember { mutableStateOf(start) }
    AlertDialog(onDismissRequest = onCancel, title = { Text(title) },
        text = { textDialogField(kb, vS, label) },
        confirmButton = { textDialogOkButton(onOk, vS) },
        dismissButton = { TextButton(onCancel) { Text("Kanselleer") } })
}

/**
 * The reading is passed on as typed (trimmed, at most 20 characters). The number keyboard is only a
 * hint and does not stop other characters.
 */
@Composable fun OdoDialog(kind: String, onCancel: () -> Unit, onOk: (String) -> Unit) {
    val title = if (kind == "start") "Begin werk" else "Klaar vir die dag"
    val lbl = if (kind == "start") "Kilometerstand (odometer) nou, voor jy ry" else "Kilometerstand (odometer) nou, terug by die huis/kantoor"
    // Both kinds share one TextDialog that starts empty; any kind other than "start" gets the
    // finish wording.
    TextDialog(title, lbl, "", KeyboardType.Number, onCancel, onOk)
}

@Composable fun DoneDialog(s: JSONObject, photos: Int, onPhoto: () -> Unit, onCancel: () -> Unit, onOk: (String) -> Unit) {
    // Seeded from the stop's bin_no once, when the dialog opens.
    var bin by remember { mutableStateOf(s.optString("bin_no")) }
    // Only "deliver" and "collect" get their own wording; any other type reads as a swap.
    val what = when (s.optString("type")) { "deliver" -> "afgelewer"; "collect" -> "gehaal"; else -> "geruil" }
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("${s.optString("client")} – $what?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(bin, { bin = it.filter(Char::isDigit).take(6) },
                    label = { Text("Skip nommer") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                // The label switches to the current photo count once one photo exists.
                TextButton(onPhoto) { Text(if (photos > 0) "📷 Foto ($photos)" else "📷 Neem foto") }
            }
        },
        confirmButton = { TextButton({ onOk(bin) }) { Text("Ja, $what") } },
        dismissButton = { TextButton(onCancel) { Text("Kanselleer") } })
}

// Milliseconds from now to the next working day (weekends skipped)
fun nextWorkdayOffset(): Long {
    // Steps a day at a time past weekends. Friday: Sat, Sun, Mon makes off 3, so 259_200_000 ms.
    // Thursday gives 1 and Saturday gives 2. Calendar uses the device's default time zone.
    val c = Calendar.getInstance(); var off = 0
    do { c.add(Calendar.DAY_OF_YEAR, 1); off++ } while (c.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY })
    return off * 86_400_000L
}

@Composable fun Note(text: String) {
    // Yellow boxed text that LoginScreen uses for its error messages.
    Text(text, Modifier.fillMaxWidth().background(Color(0xFFFFF6DC), RoundedCornerShape(10.dp))
        .border(1.dp, Color(0xFFF2D27A), RoundedCornerShape(10.dp)).padding(12.dp), fontSize = 14.sp)
}

@Composable
fun RouteList(act: MainActivity, r: JSONObject, pending: Boolean, loading: Boolean, onChanged: () -> Unit, onQueued: () -> Unit) {
    // A missing stops, summary or warn falls back to an empty value, so an incomplete reply still
    // draws a header and the "no stops" line.
    val stops = r.optJSONArray("stops") ?: JSONArray()
    val summary = r.optJSONObject("summary") ?: JSONObject()
    val warn = r.optJSONArray("warn") ?: JSONArray()
    val list = (0 until stops.length()).map { stops.getJSONObject(it) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp, 0.dp, 12.dp, 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The header item is always first; warnings follow only when there are some, then either
        // the no-stops line or one item per stop.
        item { RouteListItem(r, summary, loading) }
        if (warn.length() > 0) item { RouteListWarnings(warn) }
        if (list.isEmpty()) item { Text("Geen stops nie", modifier = Modifier.padding(12.dp)) }
        items(list.size, contentType = RouteListItemsContentType(RouteListItemsDefaultKey, list)) {
            RouteListStopItem(list, act, pending, onChanged, onQueued)(this, it)
        }
    }
}

// ---- what the release build's lambda classes call on UiKt: each calls into the source above or
// repeats its few lines; nothing in the source calls them

// LoginScreen: Driver loads the driver list, Teken in posts the PIN (busy shows meanwhile).
fun startLogin(scope: CoroutineScope, busyS: MutableState<Boolean>, msgS: MutableState<String>, act: MainActivity,
               driversS: MutableState<JSONArray>, pickS: MutableState<Int>, stepS: MutableState<String>): Any {
    // Does what the Driver button does: marks busy and clears the message before the driver list
    // is fetched. The launched Job is returned as Any.
    var busy by busyS; var msg by msgS
    busy = true; msg = ""
    return scope.launch { loginDriversLoad(act, busyS, msgS, driversS, pickS, stepS) }
}

fun startPinLogin(scope: CoroutineScope, busyS: MutableState<Boolean>, msgS: MutableState<String>, act: MainActivity,
                  onIn: (String, String) -> Unit, pickS: MutableState<Int>, pinS: MutableState<String>): Any {
    // Same start as the Teken in button: busy and message are set before loginPinSubmit runs.
    var busy by busyS; var msg by msgS
    busy = true; msg = ""
    return scope.launch { loginPinSubmit(act, onIn, pickS, pinS, busyS, msgS) }
}

// LoginScreen: Office signs in as office; a driver chip picks that driver's "r"; Terug goes back
// to the first step.
fun selectOffice(onIn: (String, String) -> Unit): Any = onIn("office", "")
/**
 * Like the chip's onClick: pick takes the tapped driver's "r".
 */
fun pickDriver(d: JSONObject, pickS: MutableState<Int>): Any { pickS.value = d.getInt("r"); return Unit }
fun backToChoose(stepS: MutableState<String>, msgS: MutableState<String>): Any {
    var step by stepS; var msg by msgS
    // Clears the message as well, so an error from the PIN step does not carry over to the first
    // step.
    step = "choose"; msg = ""
    return Unit
}

// LoginScreen's default onClient (nothing to do), and a callback run as given.
fun noOp(): Any = Unit
/**
 * Returns whatever logout returns.
 */
fun runLogout(logout: () -> Unit): Any = logout()

// Field setters: each sets its state to the typed value (the same as ClientKt's).
@JvmName("setName") fun setUiName(state: MutableState<String>, value: String): Any = setName(state, value)
/**
 * The JvmName annotations give these the JVM names setName, setPhone, setNote and setCode;
 * setUiNote forwards to setNotes.
 */
@JvmName("setPhone") fun setUiPhone(state: MutableState<String>, value: String): Any = setPhone(state, value)
@JvmName("setNote") fun setUiNote(state: MutableState<String>, value: String): Any = setNotes(state, value)
@JvmName("setCode") fun setUiCode(state: MutableState<String>, value: String): Any = setCode(state, value)
// A message state cleared.
fun resetMessage(msgS: MutableState<String>): Any { msgS.value = ""; return Unit }

// DriverHome's location permission answer.
fun onLocationPermission(act: MainActivity, trackingS: MutableState<Boolean>, msgS: MutableState<String>, grants: Map<String, Boolean>): Any {
    // Repeats DriverHome's permission callback, including its message text.
    var tracking by trackingS; var msg by msgS
    // As DriverHome's permission launcher: act.hasLocation() decides, not the grant map.
    if (act.hasLocation()) {
        LocationService.start(act)
        tracking = true
    } else {
        msg = "Sonder ligging kan die kantoor nie sien waar jy is nie – die roete werk nog steeds."
    }
    return Unit
}

// DriverHome's odometer dialog: the reading is posted (start or finish of the day).
fun submitOdometer(scope: CoroutineScope, odoKindS: MutableState<String?>, kind: String, act: MainActivity, perms: ActivityResultLauncher<Array<String>>,
                  waitingS: MutableState<Int>, msgS: MutableState<String>, trackingS: MutableState<Boolean>, odo: String): Any {
    // Closes the dialog before the post starts, as DriverHome's OK does; the post and its
    // permission or stop step run in driverHomeFuelSubmit.
    var odoKind by odoKindS
    odoKind = null
    return scope.launch { driverHomeFuelSubmit(kind, odo, act, perms, waitingS, msgS, trackingS) }
}

// FuelTab's camera result: a capture is shrunk into photo, a cancelled one deleted.
fun onFuelPhotoResult(act: MainActivity, shotS: MutableState<File?>, photoS: MutableState<File?>, ok: Boolean): Any {
    // Repeats FuelTab's camera callback on passed-in states.
    val shot by shotS; var photo by photoS
    val f = shot
    if (ok && f != null) photo = act.shrink(f) else f?.delete()
    return Unit
}

// The photo buttons (FuelTab's slip; StopCard's extra photo and the done dialog's photo): a new
// camera file, then the camera.
fun onTakePhotoClick(act: MainActivity, cam: ActivityResultLauncher<Uri>, shotS: MutableState<File?>): Any {
    var shot by shotS
    val (f, uri) = act.newPhoto()
    // shot must be set before the camera starts, because the result callback reads it to find the
    // captured file.
    shot = f
    cam.launch(uri)
    return Unit
}
/**
 * Forwards unchanged to onTakePhotoClick, so it also opens the camera on a new file.
 */
fun onPickPhotoClick(act: MainActivity, cam: ActivityResultLauncher<Uri>, shotS: MutableState<File?>): Any = onTakePhotoClick(act, cam, shotS)
/**
 * Also the camera on a new file, as its two neighbours.
 */
fun onLocationClick(act: MainActivity, cam: ActivityResultLauncher<Uri>, shotS: MutableState<File?>): Any = onTakePhotoClick(act, cam, shotS)

// FuelTab's Stuur.
fun launchFuelSubmit(scope: CoroutineScope, act: MainActivity, onQueued: () -> Unit, litresS: MutableState<String>, amountS: MutableState<String>,
                     odoS: MutableState<String>, photoS: MutableState<File?>, msgS: MutableState<String>, listS: MutableState<JSONArray>,
                     vehicleS: MutableState<String>): Any =
    scope.launch { fuelTabSubmit(act, onQueued, litresS, amountS, odoS, photoS, msgS, listS, vehicleS) }

// StopCard: navigate to the stop, call or WhatsApp its client.
fun openNavigation(act: MainActivity, s: JSONObject): Any =
    act.navigate(s.getDouble("lat"), s.getDouble("lng"))
/**
 * Passes the stop's "phone" as read, which may be empty.
 */
fun dialPhone(act: MainActivity, s: JSONObject): Any = act.call(s.optString("phone"))
fun openWhatsapp(act: MainActivity, s: JSONObject): Any = act.whatsapp(s.optString("phone"))

// StopCard: the done button opens the done dialog; its answer and the skip number dialog's are sent.
fun showStopPrompt(showDoneS: MutableState<Boolean>): Any { showDoneS.value = true; return Unit }

/**
 * Closes the done dialog, then sends the skip number through StopDoneUpdate, as StopCard's onOk
 * does.
 */
fun onAnswerSelected(scope: CoroutineScope, showDoneS: MutableState<Boolean>, s: JSONObject, type: String, act: MainActivity,
                     onQueued: () -> Unit, onChanged: () -> Unit, msgS: MutableState<String>, bin: String): Any {
    var showDone by showDoneS
    showDone = false
    // Success reloads the route through onChanged; no signal queues it in the outbox.
    return scope.launch { StopDoneUpdate(s, type, bin, act, onQueued, onChanged, msgS).run() }
}

/**
 * Closes the skip-number dialog, then sends the new number through StopBinUpdate.
 */
fun onBinEntered(scope: CoroutineScope, showBinS: MutableState<Boolean>, s: JSONObject, act: MainActivity, onQueued: () -> Unit,
                 msgS: MutableState<String>, bin: String): Any {
    var showBin by showBinS
    showBin = false
    return scope.launch { StopBinUpdate(s, bin, act, onQueued, msgS).run() }
}

// Restarts (release build): draw the composable again; changed is the caller's change mask.
@Composable
fun recomposeSkipApp(act: MainActivity, changed: Int): Any { SkipApp(act); return Unit }
/**
 * The changed argument is not passed on; each of these wrappers only calls its composable with the
 * other arguments.
 */
@Composable
fun showDriverHome(act: MainActivity, name: String, logout: () -> Unit, changed: Int): Any { DriverHome(act, name, logout); return Unit }
// The driver home's fuel tab.
@Composable
fun recomposeFuelTab(act: MainActivity, onQueued: () -> Unit, changed: Int): Any { FuelTab(act, onQueued); return Unit }
// ComingSoon, with its log out button.
@Composable
fun recomposeComingSoon(logout: () -> Unit, changed: Int): Any { ComingSoon(logout); return Unit }
/**
 * Shows OdoDialog with the given callbacks.
 */
@Composable
fun showOdoDialog(kind: String, onCancel: () -> Unit, onOk: (String) -> Unit, changed: Int): Any { OdoDialog(kind, onCancel, onOk); return Unit }
/**
 * Shows Note with the given text.
 */
@Composable
fun showNote(text: String, changed: Int): Any { Note(text); return Unit }

// DriverHome's load (the top bar's waiting and route states are typed loosely there), its menu
// state and DoneDialog's skip number, as the release build's top bar and dialog read and set them.
@Suppress("UNCHECKED_CAST")
internal suspend fun `DriverHome$load`(act: MainActivity, logout: () -> Unit, loading: MutableState<Boolean>, waiting: MutableState<*>,
                                       tomorrow: MutableState<Boolean>, route: MutableState<*>, msg: MutableState<String>) =
    driverHomeLoad(act, logout, loading, waiting as MutableState<Int>, tomorrow, route as MutableState<JSONObject?>, msg)
/**
 * Read and write a menu flag held in a MutableState.
 */
fun `DriverHome$lambda$73`(menu: MutableState<Boolean>): Boolean = menu.value
fun `DriverHome$lambda$74`(menu: MutableState<Boolean>, open: Boolean) { menu.value = open }
/**
 * Read and write the done dialog's skip number held in a MutableState.
 */
fun `DoneDialog$lambda$140`(bin: MutableState<String>): String = bin.value
fun `DoneDialog$lambda$141`(bin: MutableState<String>, value: String) { bin.value = value }

// SkipApp's session, as SkipAppContent's private saveSession and logout (repeated here for the
// release build's callers): saveSession keeps a sign-in, logout is the log out every home is given.
object `UiKt$SkipApp$1` {
    /**
     * Writes role and name to preferences first, so a restart restores the session, and then
     * updates the states. Setting clientLogin to false leaves the client login screen.
     */
    @JvmStatic fun saveSession(activity: MainActivity, role: MutableState<String?>, name: MutableState<String>, clientLogin: MutableState<Boolean>, newRole: String, newName: String): Any {
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("role", newRole).putString("name", newName).apply()
        role.value = newRole
        name.value = newName
        clientLogin.value = false
        return Unit
    }

    /**
     * Location tracking stops first. The remote logout runs on its own IO scope, not tied to the
     * screen, with the token captured beforehand, so clearing api.token right after does not
     * affect it. Removing route_cache keeps the last route from showing to the next user, and a
     * null role returns to login.
     */
    @JvmStatic fun logout(role: MutableState<String?>, activity: MainActivity): Any {
        LocationService.stop(activity)
        activity.api.token?.let { token -> CoroutineScope(Dispatchers.IO).launch { activity.api.logoutRemote(token) } }
        activity.api.token = null
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().remove("route_cache").apply()
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().remove("role").remove("name").apply()
        role.value = null
        return Unit
    }
}

// The client login's sign-in: the client's name goes on as a client session.
object `UiKt$SkipApp$1$1` {
    /**
     * Signs in with role "client" and the given name.
     */
    @JvmStatic fun signInWithName(onIn: (String, String) -> Unit, name: String): Any = onIn("client", name)
}

// DriverHome's top bar: Herlaai reloads the route.
object `UiKt$DriverHome$5$2` {
    /**
     * Launches the same load DriverHome's Herlaai runs, on the given scope.
     */
    @JvmStatic fun launchLoad(scope: CoroutineScope, act: MainActivity, logout: () -> Unit, loadingS: MutableState<Boolean>, waitingS: MutableState<Int>,
                              tomorrowS: MutableState<Boolean>, routeS: MutableState<JSONObject?>, msgS: MutableState<String>): Any =
        scope.launch { `DriverHome$load`(act, logout, loadingS, waitingS, tomorrowS, routeS, msgS) }
}

// DriverHome's menu: call the office (onCall) and log out (onLogout). Each item closes the menu before its action.
object `UiKt$DriverHome$5$2$4` {
    /**
     * Closes the menu, then dials a fixed office number.
     */
    @JvmStatic fun onCall(menu: MutableState<Boolean>, act: MainActivity): Any { menu.value = false; return act.call("0215550123") }

    /**
     * Closes the menu before logout, as the menu item in DriverHome does.
     */
    @JvmStatic fun onLogout(logout: () -> Unit, menu: MutableState<Boolean>): Any { menu.value = false; return logout() }
}

// DriverHome's content: a done stop reloads the route (launchLoad); the fuel tab (onFuelQueued) and
// the route list (onRouteQueued) recount the outbox banner after a send.
object `UiKt$DriverHome$7` {
    /**
     * Reloads through loadDriverHome on the given scope.
     */
    @JvmStatic fun launchLoad(scope: CoroutineScope, act: MainActivity, logout: () -> Unit, loadingS: MutableState<Boolean>, waitingS: MutableState<Int>,
                              tomorrowS: MutableState<Boolean>, routeS: MutableState<JSONObject?>, msgS: MutableState<String>): Any =
        scope.launch { loadDriverHome(act, logout, loadingS, waitingS, tomorrowS, routeS, msgS) }

    /**
     * Recounts the outbox into waitingS so the waiting banner shows the current number.
     */
    @JvmStatic fun onFuelQueued(waitingS: MutableState<Int>, act: MainActivity): Any { waitingS.value = Outbox.count(act); return Unit }

    /**
     * Recounts the outbox the same way as onFuelQueued.
     */
    @JvmStatic fun onRouteQueued(waitingS: MutableState<Int>, act: MainActivity): Any = onFuelQueued(waitingS, act)
}

// RouteList's warnings: the text of warning i.
object `UiKt$RouteList$1$1$2` {
    /**
     * Reads warning i as a string.
     */
    @JvmStatic fun warningAt(warn: JSONArray, i: Int): String = warn.getString(i)
}

// TextDialog: OK passes the text on, trimmed (as textDialogOkButton); typing sets it, at most 20
// characters (as textDialogField).
object `UiKt$TextDialog$1` {
    /**
     * Trims before passing on, so "  1234 " reaches onOk as "1234".
     */
    @JvmStatic fun forwardText(onOk: (String) -> Unit, v: MutableState<String>): Any =
        onOk(v.value.trim())
}

object `UiKt$TextDialog$4` {
    /**
     * Keeps the first 20 characters: a 25-character paste loses its last 5.
     */
    @JvmStatic fun onTextChange(v: MutableState<String>, text: String): Any {
        v.value = text.take(20)
        return Unit
    }
}

// DoneDialog: the confirm button passes the skip number on; typing keeps digits only, at most 6.
object `UiKt$DoneDialog$1` {
    /**
     * Passes the skip number as held in the state, with no trimming.
     */
    @JvmStatic fun forwardOk(onOk: (String) -> Unit, bin: MutableState<String>): Any = onOk(bin.value)
}

object `UiKt$DoneDialog$4` {
    /**
     * Keeps digits only, then the first six: "AB12 345 678" becomes "123456".
     */
    @JvmStatic fun onTextChange(bin: MutableState<String>, text: String): Any { bin.value = text.filter(Char::isDigit).take(6); return Unit }
}
