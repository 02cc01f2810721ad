@file:JvmName("UiKt")

package com.velrovia.app

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val Green  = Color(0xFF1F6B3A)
val Yellow = Color(0xFFF2B705)
val Ink    = Color(0xFF1D2320)
val Muted  = Color(0xFF5F6B64)
val Bg     = Color(0xFFF4F5F0)

val KindColor = mapOf("deliver" to Color(0xFF1F7A3D), "swap" to Color(0xFF7A4B00), "collect" to Color(0xFF8A1C1C))

private val scheme = lightColorScheme(primary = Green, onPrimary = Color.White, secondary = Yellow, background = Bg, surface = Color.White)

@Composable fun BigButton(text: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
    Button(onClick, Modifier.fillMaxWidth().height(56.dp), enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color)) {
        Text(text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable fun SmallBtn(text: String, color: Color, contentColor: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(modifier.height(44.dp).background(color, RoundedCornerShape(9.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center)
    { Text(text, color = contentColor, fontWeight = FontWeight.Bold) }
}

@Composable fun SkipApp(act: MainActivity) {
    // SkipAppContent restores the saved role and name and routes to each home or login screen.
    MaterialTheme(colorScheme = scheme) { SkipAppContent(act)() }
}

// ---------- Login: client sign-in + driver/staff sign-in ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(act: MainActivity, onClient: () -> Unit = {}, onIn: (role: String, name: String) -> Unit) {
    val scope = rememberCoroutineScope()
    var step by remember { mutableStateOf("choose") }   // choose | pin
    var drivers by remember { mutableStateOf(JSONArray()) }
    var pick by remember { mutableStateOf(1) }   // "r" of the chosen driver
    var pin by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }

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
                    // This state is remembered inside the "choose" branch. Going to the PIN step
                    // and back with "Terug" drops it, so the staff options are folded away again.
                    var staff by remember { mutableStateOf(false) }
                    TextButton(onClick = { staff = !staff }) {
                        Text(if (staff) "Staff ▾" else "Binwise staff / personeel ▸", color = Muted)
                    }
                    if (staff) {
                        BigButton("Driver / Drywer", Color(0xFF3B4A42)) {
                            busy = true; msg = ""
                            scope.launch {
                                val r = act.api.get("drivers")
                                busy = false
                                if (r.optBoolean("ok")) {
                                    drivers = r.optJSONArray("list") ?: JSONArray()
                                    // The first driver in the list is preselected. An empty list
                                    // leaves pick at 1 with no name shown on the PIN step.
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
                    if (drivers.length() > 1) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            for (i in 0 until drivers.length()) {
                                val d = drivers.getJSONObject(i)
                                // Drivers are identified by their "r" value, which is what the
                                // login post sends.
                                FilterChip(selected = pick == d.getInt("r"), onClick = { pick = d.getInt("r") },
                                    label = { Text(d.getString("name")) })
                            }
                        }
                    } else {
                        Text(drivers.optJSONObject(0)?.optString("name") ?: "", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                    // Only digits are kept, capped at 6. The sign-in button needs at least 4.
                    OutlinedTextField(pin, { pin = it.filter { c -> c.isDigit() }.take(6) }, Modifier.fillMaxWidth(),
                        label = { Text("PIN") }, visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
                    // While busy the button is disabled and reads "Wag…". That is the only busy
                    // sign on this step, because the progress bar below is limited to the "choose"
                    // step.
                    BigButton(if (busy) "Wag…" else "Teken in", Green, enabled = !busy && pin.length >= 4) {
                        busy = true; msg = ""
                        scope.launch {
                            val r = act.api.post("login", JSONObject().apply {
                                put("r", pick); put("pin", pin)
                            })
                            busy = false
                            if (r.optBoolean("ok")) onIn("driver", r.optString("name"))
                            else msg = r.optString("msg")
                        }
                    }
                    TextButton(onClick = { step = "choose"; msg = "" }) { Text("Terug", color = Muted) }
                }
            }
            // The bar shows only while the driver list is being fetched.
            if (busy && step == "choose") LinearProgressIndicator(Modifier.fillMaxWidth())
            if (msg.isNotEmpty()) Note(msg)
        }
    }
}

// ---------- Driver home: route, fuel and the odometer dialog ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DriverHome(act: MainActivity, name: String, logout: () -> Unit) {
    val scope = rememberCoroutineScope()
    var tab      by remember { mutableStateOf(0) }
    var tomorrow by remember { mutableStateOf(false) }
    var route    by remember { mutableStateOf<JSONObject?>(null) }
    var loading  by remember { mutableStateOf(false) }
    var msg      by remember { mutableStateOf("") }
    var waiting  by remember { mutableStateOf(Outbox.count(act)) }   // actions queued offline
    // Tracking starts as on only when location access is already held and LocationService.resume
    // reports that it resumed. Otherwise the button offers "Begin werk".
    var tracking by remember { mutableStateOf(act.hasLocation() && LocationService.resume(act)) }
    var odoKind  by remember { mutableStateOf<String?>(null) }   // "start" | "finish" while the odometer dialog is open
    var menuOpen by remember { mutableStateOf(false) }

    suspend fun load() {
        loading = true
        // Send anything queued offline before fetching the route.
        if (Outbox.count(act) > 0) Outbox.flush(act, act.api)
        // Recounted after the flush so the banner shows only what is still unsent.
        waiting = Outbox.count(act)
        val day = if (tomorrow)
            // Locale.US keeps the digits ASCII whatever the device locale is. The date is local
            // time, advanced by whole days to the next weekday.
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + nextWorkdayOffset()))
        else ""
        // Today is requested with no day parameter. Tomorrow appends "&day=yyyy-MM-dd" to the
        // query.
        val r = act.api.get("route", if (day.isNotEmpty()) "&day=$day" else "")
        loading = false
        // A server-side logout flag ends the session before route or msg are touched.
        if (r.optBoolean("logout")) { logout(); return }

        val prefs = act.getSharedPreferences("velrovia", Context.MODE_PRIVATE)
        if (r.optBoolean("ok")) {
            route = r; msg = ""
            // Only today's route is cached. Looking at tomorrow never replaces the offline
            // fallback for today.
            if (!tomorrow) prefs.edit().putString("route_cache", r.toString()).apply()
        } else {
            msg = r.optString("msg")
            // No signal: show today's cached route if nothing is on screen yet.
            val cached = prefs.getString("route_cache", null)
            if (route == null && !tomorrow && cached != null) {
                val c = JSONObject(cached)
                // The cached route is used only if its day matches today's date. Yesterday's cache
                // is never shown as today's route, and "made" tells the driver how old it is.
                if (c.optString("day") == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) {
                    route = c
                    msg = "Geen sein nie – dit is die roete van ${c.optString("made")}."
                }
            }
        }
    }

    LaunchedEffect(tomorrow) { load() }
    // Refresh today's route every two minutes while the app is in the foreground.
    LaunchedEffect(Unit) {
        while (true) {
            delay(120_000)
            // Skipped while tomorrow is shown or the activity is not resumed. The loop keeps
            // running and simply checks again two minutes later.
            if (!tomorrow && act.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) load()
        }
    }
    LaunchedEffect(Unit) { Push.register(act, act.api) }
    // A push about the route: reload today's route.
    val routeTick by Push.routeTick.collectAsState()
    // The first collected value is 0, so opening the screen does not cause an extra reload. Any
    // later push forces the view back to today before reloading.
    LaunchedEffect(routeTick) { if (routeTick > 0) { tomorrow = false; load() } }

    val perms = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // The outcome is decided by act.hasLocation(), not by the returned grant map. Refusing
        // only stops tracking and leaves the route usable.
        if (act.hasLocation()) {
            LocationService.start(act)
            tracking = true
        } else {
            msg = "Sonder ligging kan die kantoor nie sien waar jy is nie – die roete werk nog steeds."
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(name) }, actions = {
                TextButton(onClick = { scope.launch { load() } }, enabled = !loading) { Text("Herlaai") }
                Box {
                    TextButton(onClick = { menuOpen = true }) { Text("⋮") }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        DropdownMenuItem(text = { Text("Teken uit") }, onClick = { menuOpen = false; logout() })
                    }
                }
            })
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(selected = tab == 0, onClick = { tab = 0 }, icon = { Text("🚚") }, label = { Text("Roete") })
                NavigationBarItem(selected = tab == 1, onClick = { tab = 1 }, icon = { Text("⛽") }, label = { Text("Diesel") })
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (tab == 1) {
                FuelTab(act, onQueued = { waiting = Outbox.count(act) })
            } else {
                Row(Modifier.fillMaxWidth().padding(12.dp, 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SmallBtn(if (tracking) "Klaar vir die dag" else "Begin werk", if (tracking) Ink else Green, Color.White,
                        Modifier.weight(1f)) { odoKind = if (tracking) "finish" else "start" }
                    SmallBtn(if (tomorrow) "Vandag" else "Môre", Yellow, Ink, Modifier.weight(1f)) { tomorrow = !tomorrow }
                }
                if (waiting > 0) Note("$waiting wag vir sein – stuur vanself")
                if (msg.isNotEmpty()) Note(msg)
                if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
                route?.let {
                    // The tomorrow flag is passed both as pending and as tomorrow. While
                    // tomorrow's route is shown, StopCard therefore hides the done button and the
                    // extra-photo button, so future stops cannot be completed.
                    RouteList(act, it, tomorrow, tomorrow, onChanged = { scope.launch { load() } },
                        onQueued = { waiting = Outbox.count(act) })
                }
            }
        }
    }

    odoKind?.let { kind ->
        OdoDialog(kind, onCancel = { odoKind = null }) { odo ->
            odoKind = null
            scope.launch {
                // The reading is sent as the raw text typed in the dialog, with no parsing here.
                val r = act.api.post("odo", JSONObject().apply { put("kind", kind); put("odo", odo) })
                // Recounted after the post so the banner includes anything the post left queued.
                waiting = Outbox.count(act)
                if (!r.optBoolean("ok")) msg = r.optString("msg")
                // Start asks for location permission after posting, whatever the post result was.
                // Finish stops the service and flips the button back to "Begin werk".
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

// ---------- Fuel ----------

@Composable
fun FuelTab(act: MainActivity, onQueued: () -> Unit) {
    val scope = rememberCoroutineScope()
    var list    by remember { mutableStateOf(JSONArray()) }
    var vehicle by remember { mutableStateOf("") }
    var litres  by remember { mutableStateOf("") }
    var odo     by remember { mutableStateOf("") }
    var amount  by remember { mutableStateOf("") }
    var msg     by remember { mutableStateOf("") }
    var photo   by remember { mutableStateOf<File?>(null) }
    var shot    by remember { mutableStateOf<File?>(null) }   // file the camera is writing to
    // The camera writes into shot. A successful capture replaces it with the result of act.shrink,
    // and a cancelled one deletes the file.
    val cam = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val f = shot
        if (ok && f != null) photo = act.shrink(f) else f?.delete()
    }

    suspend fun load() {
        val r = act.api.get("fuel")
        if (r.optBoolean("ok")) {
            list = r.optJSONArray("list") ?: JSONArray()
            vehicle = r.optString("vehicle")
        }
    }

    LaunchedEffect(Unit) { load() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp)).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Diesel ingegooi" + if (vehicle.isNotEmpty()) " – $vehicle" else "",
                fontSize = 18.sp, fontWeight = FontWeight.Bold)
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
                    Text(if (photo == null) "📷 Foto van die strokie" else "✔ Foto geneem")
                }
            }
            // Only three text fields are posted, sent as typed. The button stays disabled until
            // litres has some text.
            Button(onClick = {
                scope.launch {
                    val r = act.api.post("fuel", JSONObject().apply {
                        put("litres", litres); put("odo", odo); put("amount", amount)
                    })
                    if (r.optBoolean("ok")) {
                        // The form and photo are cleared only on success, so a failed send keeps
                        // what was typed.
                        litres = ""; odo = ""; amount = ""; photo = null
                        msg = "✔ Gestoor"
                        load()
                    } else {
                        msg = r.optString("msg")
                        // A failed send may have been queued, so the parent recounts its banner.
                        onQueued()
                    }
                }
            }, Modifier.fillMaxWidth().height(50.dp), enabled = litres.isNotBlank()) {
                Text("Stuur")
            }
            if (msg.isNotEmpty()) Text(msg, color = Green, fontWeight = FontWeight.SemiBold)
        }
        Text("Laaste 2 weke", modifier = Modifier.padding(top = 8.dp), fontWeight = FontWeight.Bold)
        for (i in 0 until list.length()) {
            val f = list.getJSONObject(i)
            // Kinds outside start, finish and fill show no label.
            val kind = mapOf("start" to "Begin", "finish" to "Klaar", "fill" to "Diesel")[f.optString("kind")] ?: ""
            Text(f.optString("day") + " " + f.optString("at_time") + " · " + kind +
                (if (!f.isNull("odo")) " · " + f.optDouble("odo").toLong() + " km" else "") +
                (if (!f.isNull("litres")) " · " + f.optDouble("litres") + " L" else "") +
                (if (!f.isNull("amount")) " · R" + f.optDouble("amount") else ""),
                color = Muted, fontSize = 14.sp)
        }
    }
}

@Composable
fun ComingSoon(logout: () -> Unit) { Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) { Text("Coming soon", fontSize = 22.sp, fontWeight = FontWeight.Bold); Spacer(Modifier.height(12.dp)); BigButton("Log out", Green, onClick = logout) } }

// ---------- Stop: delivery / collection / swap ----------

@Composable
fun StopCard(act: MainActivity, s: JSONObject, pending: Boolean, onChanged: () -> Unit, onQueued: () -> Unit) {
    val scope = rememberCoroutineScope()
    val isJob = s.optString("kind") == "job"
    val type = s.optString("type")
    val done = s.optBoolean("done")
    // Jobs take their colour from the type, with Muted for an unknown type. Non-job stops are dark
    // grey for "dump" and light grey otherwise.
    val accent = if (isJob) KindColor[type] ?: Muted
                 else Color(if (s.optString("kind") == "dump") 0xFF555555 else 0xFF9AA59E)
    var showDone by remember { mutableStateOf(false) }
    var showBin  by remember { mutableStateOf(false) }
    var msg      by remember { mutableStateOf("") }
    var photos   by remember { mutableStateOf(s.optInt("photos")) }
    var shot     by remember { mutableStateOf<File?>(null) }   // file the camera is writing to
    val cam = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val f = shot ?: return@rememberLauncherForActivityResult
        if (!ok) { f.delete(); return@rememberLauncherForActivityResult }
        scope.launch {
            val r = act.api.uploadPhoto(s.optInt("id"), f)
            // The count goes up whether the upload succeeded or was left waiting. The message
            // below tells the two cases apart, and onQueued refreshes the banner count.
            photos++
            msg = if (r.optBoolean("ok")) "✔ Foto gestuur" else "⏳ Foto wag vir sein"
            onQueued()
        }
    }

    Column(Modifier.fillMaxWidth().background(if (done) Color(0xFFEFF5EF) else Color.White, RoundedCornerShape(12.dp))
        .border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp))) {
        // IntrinsicSize.Min gives the row the height of its content, so the stripe's fillMaxHeight
        // matches the card text.
        Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // Coloured stripe on the left edge of the card
            Box(Modifier.width(6.dp).fillMaxHeight()
                .background(accent, RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)))
            Column(Modifier.padding(12.dp).weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(s.optString("title"), Modifier.weight(1f), color = accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    if (done) Text("✔ Klaar", color = Green, fontWeight = FontWeight.Bold)
                    else Text(s.optString("time"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }

                if (isJob) {
                    Text(s.optString("client"), Modifier.padding(top = 4.dp), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    // An empty address is replaced by a prompt to phone the client.
                    Text((if (s.optString("addr").isEmpty()) "Geen adres – bel die kliënt" else s.optString("addr")) +
                         (if (s.optBoolean("approx")) "  (pin by benadering)" else ""), color = Muted)
                    if (s.optString("notes").isNotEmpty()) Text(s.optString("notes"),
                        Modifier.padding(top = 8.dp).fillMaxWidth().background(Color(0xFFFFF3C4), RoundedCornerShape(8.dp)).padding(8.dp),
                        fontWeight = FontWeight.SemiBold)
                    val jobcard = s.optString("jobcard")
                    // Empty parts are dropped before joining. The jobcard entry is always present
                    // and shows "-" when blank.
                    val details = listOf(s.optString("slot"), s.optString("waste"),
                        "jobcard " + (if (jobcard.isEmpty()) "-" else jobcard), s.optString("ref"),
                        if (s.optString("bin_no").isNotEmpty()) "skip nr " + s.optString("bin_no") else "",
                        if (photos > 0) "$photos foto('s)" else "",
                        if (s.optBoolean("late")) "oorgedra van gister" else "")
                        .filter { it.isNotBlank() }.joinToString(" · ")
                    Text(details, Modifier.padding(top = 6.dp), color = Muted, fontSize = 13.sp)
                } else {
                    Text(s.optString("place"), color = Muted)
                    if (s.optString("note").isNotEmpty()) Text(s.optString("note"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }

                if (msg.isNotEmpty()) Text(msg, Modifier.padding(top = 6.dp), color = Green, fontWeight = FontWeight.SemiBold)

                if (!done) {
                    Row(Modifier.padding(top = 10.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Shown only when "lat" exists, and "lng" is then read with getDouble.
                        if (s.has("lat")) SmallBtn("Navigeer", Green, Color.White, Modifier.weight(1f)) {
                            act.navigate(s.getDouble("lat"), s.getDouble("lng"))
                        }
                        if (isJob && s.optString("phone").isNotEmpty()) {
                            SmallBtn("Bel", Yellow, Ink, Modifier.weight(1f)) { act.call(s.optString("phone")) }
                            SmallBtn("WhatsApp", Color(0xFF25D366), Color.White, Modifier.weight(1f)) { act.whatsapp(s.optString("phone")) }
                        }
                    }
                }

                // Marked done while offline: the outbox sends it once there is signal.
                val queued = isJob && !done && Outbox.has(act, "done", s.optInt("id"))
                if (queued) Text("⏳ Gemerk – wag vir sein, stuur vanself", Modifier.padding(top = 8.dp),
                    color = Color(0xFF7A4B00), fontWeight = FontWeight.SemiBold)

                if (isJob && !pending && done) TextButton(onClick = {
                    val (f, uri) = act.newPhoto(); shot = f; cam.launch(uri)
                }) { Text("📷 Nog 'n foto") }

                // The done button needs a job that is not pending, not done and not already
                // queued.
                if (isJob && !pending && !done && !queued) Button(onClick = { showDone = true },
                    Modifier.fillMaxWidth().padding(top = 8.dp).height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accent)) {
                    Text(when (type) { "deliver" -> "Afgelewer"; "collect" -> "Gehaal"; else -> "Geruil" },
                        fontWeight = FontWeight.Bold)
                }
            }
        }
    }

    if (showDone) DoneDialog(s, photos,
        onPhoto = { val (f, uri) = act.newPhoto(); shot = f; cam.launch(uri) },
        onCancel = { showDone = false },
        onOk = { bin ->
            showDone = false
            scope.launch {
                val r = act.api.post("done", JSONObject().apply {
                    put("id", s.optInt("id")); put("type", type); put("bin_no", bin)
                })
                // Success reloads the route through onChanged. A failure shows the server message
                // and lets the parent recount the outbox.
                if (r.optBoolean("ok")) { msg = "✔ Klaar"; onChanged() }
                else { msg = r.optString("msg"); onQueued() }
            }
        })

    if (showBin) TextDialog("Skip nommer", "Die nommer op die skip", s.optString("bin_no"), KeyboardType.Text,
        onCancel = { showBin = false },
        onOk = { bin ->
            showBin = false
            scope.launch {
                val r = act.api.post("bin", JSONObject().apply { put("id", s.optInt("id")); put("bin_no", bin) })
                msg = if (r.optBoolean("ok")) "✔ Skip nr $bin" else r.optString("msg")
                onQueued()
            }
        })
}

// ---------- Dialogs ----------

@Composable fun TextDialog(title: String, label: String, start: String, kb: KeyboardType,
                           onCancel: () -> Unit, onOk: (String) -> Unit) {
    var v by remember { mutableStateOf(start) }
    AlertDialog(onDismissRequest = onCancel, title = { Text(title) },
        text = { OutlinedTextField(v, { v = it }, label = { Text(label) }, modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = kb), singleLine = true) },
        confirmButton = { TextButton({ onOk(v) }) { Text("OK") } },
        dismissButton = { TextButton(onCancel) { Text("Kanselleer") } })
}

/**
 * The reading is passed on as typed. The number keyboard is only a hint and does not stop other
 * characters.
 */
@Composable fun OdoDialog(kind: String, onCancel: () -> Unit, onOk: (String) -> Unit) {
    val title = if (kind == "start") "Begin werk" else "Klaar vir die dag"
    val lbl = if (kind == "start") "Kilometerstand (odometer) nou, voor jy ry" else "Kilometerstand (odometer) nou, terug by die huis/kantoor"
    TextDialog(title, lbl, "", KeyboardType.Number, onCancel, onOk)
}

@Composable fun DoneDialog(s: JSONObject, photos: Int, onPhoto: () -> Unit, onCancel: () -> Unit, onOk: (String) -> Unit) {
    var bin by remember { mutableStateOf(s.optString("bin_no")) }
    val what = when (s.optString("type")) { "deliver" -> "afgelewer"; "collect" -> "gehaal"; else -> "geruil" }
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("${s.optString("client")} – $what?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The skip number keeps digits only, at most 6, and starts from the stop's
                // existing bin_no.
                OutlinedTextField(bin, { bin = it.filter(Char::isDigit).take(6) },
                    label = { Text("Skip nommer") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                TextButton(onPhoto) { Text(if (photos > 0) "📷 Foto ($photos)" else "📷 Neem foto") }
            }
        },
        confirmButton = { TextButton({ onOk(bin) }) { Text("Ja, $what") } },
        dismissButton = { TextButton(onCancel) { Text("Kanselleer") } })
}

// Milliseconds from now to the next working day (weekends skipped)
fun nextWorkdayOffset(): Long {
    val c = Calendar.getInstance(); var off = 0
    // The do-while always moves at least one day ahead, so today is never returned. Days are added
    // until the calendar lands on a weekday. From a Friday that is Saturday, Sunday, then Monday,
    // so off = 3. From a Saturday off = 2, and from a Monday to Thursday off = 1.
    do { c.add(Calendar.DAY_OF_YEAR, 1); off++ } while (c.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY })
    // Whole days of 86,400,000 ms each. A Friday result of 3 gives 259,200,000 ms, which the
    // caller adds to the current time before formatting the date.
    return off * 86_400_000L
}

@Composable fun Note(text: String) {
    Text(text, Modifier.fillMaxWidth().background(Color(0xFFFFF6DC), RoundedCornerShape(10.dp))
        .border(1.dp, Color(0xFFF2D27A), RoundedCornerShape(10.dp)).padding(12.dp), fontSize = 14.sp)
}

@Composable
fun RouteList(act: MainActivity, r: JSONObject, pending: Boolean, tomorrow: Boolean, onChanged: () -> Unit, onQueued: () -> Unit) {
    val stops = r.optJSONArray("stops") ?: JSONArray()
    val summary = r.optJSONObject("summary") ?: JSONObject()
    val warn = r.optJSONArray("warn") ?: JSONArray()
    val list = (0 until stops.length()).map { stops.getJSONObject(it) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp, 0.dp, 12.dp, 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { Text(summary.toString(), color = Muted, fontSize = if (tomorrow) 15.sp else 12.sp, fontWeight = if (tomorrow) FontWeight.Bold else null) }
        if (warn.length() > 0) item { Text(warn.toString(), color = Ink, fontSize = 14.sp) }
        // The summary and warning rows stay above this message, even with no stops.
        if (list.isEmpty()) item { Text("Geen stops nie", modifier = Modifier.padding(12.dp)) }
        items(list) { StopCard(act, it, pending, onChanged, onQueued) }
    }
}
