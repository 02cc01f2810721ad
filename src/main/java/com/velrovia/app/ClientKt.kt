/*
 * Builds the client side of the mini skip hire app in Jetpack Compose: login with a one-time code,
 * a home screen with a top bar, four tabs and a delete-account dialog, bin cards with rating and
 * request dialogs, a booking form that fetches quotes, depot notes and a chat tab. Screens keep
 * their state in remembered MutableState objects and often pass those objects, not their values,
 * to top-level helpers, so when a helper writes one, the screen that owns it recomposes. Server
 * calls go through MainActivity's api, from coroutines in each screen's own scope or from
 * LaunchedEffect. Replies are read as JSONObject with opt* getters, so a missing key gives an
 * empty string, false, zero or NaN. The language is a Boolean, true for Afrikaans, stored under
 * "lang" in the "velrovia" preferences; many short functions near the end forward to the screens'
 * click and edit steps, casting star-projected states back with of().
 */
@file:JvmName("ClientKt")
// A multifile facade: the compiler's own classes for this file's lambdas are then named
// ClientKt__ClientKtKt$..., which leaves ClientKt$RequestDialog$... to the objects below.
@file:JvmMultifileClass

package com.velrovia.app

import H.S_2
import H.c0_2
import V2.w_2
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Opens url with the Intent and options Bundle taken from the object S_2(2).a() returns, after
 * setting the parsed URI as the Intent's data. Any exception on the way, including a failed cast
 * of either field, lands in the catch, and the link then opens through act.open.
 */
fun openTab(act: MainActivity, url: String) {
    try {
        val tab = S_2(2).a()
        val uri = Uri.parse(url)
        val intent = tab.e as Intent
        intent.setData(uri)
        act.startActivity(intent, tab.f as Bundle)
        return
    } catch (e: Exception) {
        // Falls back to the activity's own way of opening links.
        act.open(url)
        return
    }
}

/**
 * Reads which request dialog is open: "collect", "swap", "extend", or null when none is.
 */
private fun binCardRequest(state: MutableState<String?>): String? {
    return state.value
}

/**
 * Writing null closes RequestDialog on the next recomposition, and writing a kind string opens it.
 */
private fun setBinCardRequest(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * Reads the text shown in green under the amount line; an empty value hides that line.
 */
private fun binCardMessage(state: MutableState<String>): String {
    return state.value
}

/** One bin as rendered on the client screen: package, status, dates, amount and the actions the bin allows. */
@Composable
public fun BinCard(act: MainActivity, l: LanguageSettings, b: JSONObject, reload: (() -> Unit)) {
    // This scope is tied to the card's composition, so a request launched from it is cancelled if
    // the card leaves composition.
    val scope = rememberCoroutineScope()
    // Holds the open dialog's kind, in the form binCardRequest describes; it is remembered per
    // card, so each card has its own dialog.
    val request = remember { mutableStateOf<String?>(null) }
    // Starts empty for each card and is passed, as a state, to sendBinRequest.
    val message = remember { mutableStateOf("") }
    // open gates the pay, collect, swap and extend actions below; a missing key reads as false.
    val open = b.optBoolean("open")
    val status = b.optString("status")
    // A missing or unknown status gets the grey colour. The status chip is drawn on this colour at
    // 25% alpha.
    val statusColor = when (status) {
        "booked" -> Color(0xFF1F7A3D)
        "collect" -> Color(0xFF8A1C1C)
        "delivered" -> yellow
        else -> Color(0xFF9AA59E)
    }
    Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).border(1.dp, Color(0xFFDFE3DC), RoundedCornerShape(12.dp)).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With contract set, the title reads the package name, " · " and the localized word
            // for contract; otherwise it is the package name alone, which is empty if the key is
            // missing.
            val title = b.optString("package") + (if (b.optBoolean("contract")) {
                " · " + l.localize("contract", "kontrak")
            } else {
                ""
            })
            Text(text = title, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(text = b.optString("status_text"), color = ink, modifier = Modifier.background(statusColor.copy(alpha = 0.25f), RoundedCornerShape(20)).padding(horizontal = 10.dp, vertical = 4.dp), fontWeight = FontWeight.Bold)
        }
        Text(text = b.optString("addr"), color = muted, modifier = Modifier.padding(top = 4.dp))
        // date_in_text and slot are shown as the server sends them; if both are missing, the line
        // reads the label, a space and "()".
        Text(text = l.localize("Delivery: ", "Aflewering: ") + b.optString("date_in_text") + " (" + b.optString("slot") + ")", fontSize = 14.sp, modifier = Modifier.padding(top = 6.dp))
        Text(text = l.localize("Collection: ", "Ophaal: ") + b.optString("date_out_text"), fontSize = 14.sp)
        // optDouble returns NaN for a missing amount, and NaN.toInt() is 0, so that case shows R0.
        // Other amounts are truncated, not rounded: 349.99 shows as R349.
        Text(text = b.optString("ref") + " · R" + b.optDouble("amount").toInt() + (if (b.optBoolean("paid")) {
            " · " + l.localize("paid", "betaal")
        } else {
            ""
        }), fontSize = 13.sp, color = muted, modifier = Modifier.padding(top = 4.dp))
        // The message is read through binCardMessage on each recomposition, so a write by
        // sendBinRequest shows at once.
        if (binCardMessage(message).isNotEmpty()) {
            Text(binCardMessage(message), color = green, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp))
        }
        // The rating box appears only for bins the server marks with rate. ref is the key it sends
        // with the rating and the review click.
        if (b.optBoolean("rate")) RateBox(act, l, b.optString("ref"))
        val track = b.optString("track")
        // Tracking is offered for any bin with a track link, whether open or not.
        if (track.isNotEmpty()) {
            // The click reads track from b again, which is the same JSONObject the check above
            // used.
            Button(onClick = { act.open(b.optString("track")) }, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), colors = ButtonDefaults.buttonColors(containerColor = yellow, contentColor = ink)) {
                Icon(Icons.Default.LocationOn, null)
                Spacer(Modifier.width(6.dp))
                Text(l.localize("Follow on the map", "Volg op die kaart"), fontWeight = FontWeight.Bold)
            }
        }
        // Everything below needs open, so a closed bin shows only its details, message, rating box
        // and tracking.
        if (open) {
            val payLink = b.optString("pay_link")
            // Pay shows only while the bin has a pay link and paid is false or missing.
            if (payLink.isNotEmpty() && !b.optBoolean("paid")) {
                Button(onClick = { act.open(b.optString("pay_link")) }, enabled = true, modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    Text(l.localize("Pay now", "Betaal nou"))
                }
            }
            // Collect and swap only set the request kind, which opens RequestDialog; nothing goes
            // to the server until its Send.
            if (b.optBoolean("can_collect")) {
                Row(modifier = Modifier.padding(top = 10.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SmallBtn(l.localize("Collect it", "Kom haal dit"), green, Color.White, Modifier.weight(1f), { setBinCardRequest(request, "collect") })
                    SmallBtn(l.localize("Swap it", "Ruil dit om"), Color(0xFFE8EFE9), green, Modifier.weight(1f), { setBinCardRequest(request, "swap") })
                }
            }
            // Extend also needs can_collect, and it is hidden for contract bins.
            if (b.optBoolean("can_collect") && !b.optBoolean("contract")) {
                TextButton(onClick = { setBinCardRequest(request, "extend") }) {
                    Text(l.localize("I need it longer", "Ek het dit langer nodig"))
                }
            }
        }
    }
    // The kind is copied into a local, so the Send lambda still holds it after the request state
    // is set back to null.
    val dialogKind = binCardRequest(request)
    // Cancel and Send both clear the request first, which removes the dialog on the next
    // recomposition. Send then hands the picked date and note, with the kind, reload and message
    // state, to sendBinRequest.
    if (dialogKind != null) RequestDialog(act, l, b, dialogKind, onCancel = { setBinCardRequest(request, null) }) { date, note ->
        setBinCardRequest(request, null)
        // The send runs in the card's scope, so it outlives the dialog closing but not the card
        // leaving composition.
        scope.launch { sendBinRequest(act, l, b, dialogKind, date, note, reload, message) }
    }
}

/**
 * Lists the client's bins from the home reply obj, under the error message msg. Each bin is drawn
 * with BinCard, and each card gets the same reload callback.
 */
@Composable
fun BinsTab(act: MainActivity, l: LanguageSettings, obj: JSONObject?, msg: String, reload: () -> Unit) {
    // A null obj, or one without a bins array, gives an empty list. The list is rebuilt on every
    // recomposition.
    val bins = obj?.optJSONArray("bins") ?: JSONArray()
    // getJSONObject throws if an entry of bins is not an object.
    val binList = (0 until bins.length()).map { bins.getJSONObject(it) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Nothing loaded yet and no error to show
        if (obj == null && msg.isEmpty()) item { LoadingSpinner() }
        // The red error notice does not hide the rest, so when obj is set as well, the notes and
        // bins still show below it.
        if (msg.isNotEmpty()) item { Notice(msg, "#FFCDD2") }
        // All notes go into one list item; an empty notes array adds nothing.
        obj?.optJSONArray("notes")?.let { notes -> if (notes.length() > 0) item { NoteList(notes) } }
        // The empty notice needs a loaded obj, so it never shows at the same time as the spinner.
        if (obj != null && binList.isEmpty()) item {
            Notice(l.t("No bins yet.", "Nog geen skips nie."), "#FFE0B2")
        }
        // One BinCard per bin, in the server's order.
        items(binList) { bin -> BinCard(act, l, bin, reload) }
    }
}

// The release build's bins list (drawBinsTab): loading, error, the first depot note, the empty
// state and one card a bin, as in BinsTab.
fun binsTabLambda74(obj: JSONObject?, msg: String, binList: List<JSONObject>, l: L, act: MainActivity, reload: () -> Unit, scope: LazyListScope) = with(scope) {
    // Nothing loaded yet and no error to show
    if (obj == null && msg.isEmpty()) item { LoadingSpinner() }
    // These are the same checks as in BinsTab, in the same order; the error notice does not
    // exclude the notes, the empty notice or the cards.
    if (msg.isNotEmpty()) item { Notice(msg, "#FFCDD2") }
    obj?.optJSONArray("notes")?.let { notes -> if (notes.length() > 0) item { NoteList(notes) } }
    // binList comes from the caller rather than from obj, so the empty notice is only right when
    // binList matches obj's bins.
    if (obj != null && binList.isEmpty()) item {
        Notice(l.t("No bins yet.", "Nog geen skips nie."), "#FFE0B2")
    }
    items(binList) { bin -> BinCard(act, l, bin, reload) }
}

// Fetches a quote for the chosen package and date, then keeps the slot on an open one
// (preferring "any", else the first open slot).
suspend fun bookTabRequote(
    act: MainActivity, l: L, date: MutableState<String>, pkg: MutableState<String>,
    code: MutableState<String>, email: MutableState<String>, phone: MutableState<String>,
    quote: MutableState<JSONObject?>, msg: MutableState<String>, slot: MutableState<String>
) {
    // With no date there is no request, and the quote and slot are left as they are. Both callers
    // set the date before this runs.
    if (date.value.isEmpty()) return
    // The request carries the promo code, phone and email, so the total reflects whatever code
    // is typed at the moment.
    val quoteResponse = act.api.get(
        "quote",
        "&pkg=${Uri.encode(pkg.value)}&date=${Uri.encode(date.value)}&code=${Uri.encode(code.value)}" +
            "&phone=${Uri.encode(phone.value)}&email=${Uri.encode(email.value)}&lang=${l.code}",
    )
    // A failure leaves the previous quote in place.
    if (quoteResponse.optBoolean("ok")) quote.value = quoteResponse
    // On success this shows the reply's code_msg, which may be empty; on failure it shows the
    // reply's msg.
    msg.value = quoteResponse.optString(if (quoteResponse.optBoolean("ok")) "code_msg" else "msg")
    // After a failed call, quote.value is whatever was there before: null when the date picker
    // cleared it first, or the earlier quote when Apply reran the call. A null quote gives zero
    // slots.
    val slotCount = quote.value?.optJSONArray("slots")?.length() ?: 0
    val slots = (0 until slotCount).map { quote.value!!.getJSONArray("slots").getJSONObject(it) }
    val openSlots = slots.filter { it.optBoolean("open") }
    val openIds = openSlots.map { it.optString("id") }
    // A slot that is still open in this quote is kept. Example: with open ids [am, any] and slot
    // pm, any is picked; with [am, pm] and an empty slot, am is picked; with no open slot, the
    // slot becomes empty, which keeps Book disabled.
    if (!openIds.contains(slot.value)) {
        val picked = openIds.firstOrNull { it == "any" }
            ?: openIds.firstOrNull()
            ?: ""
        slot.value = picked
    }
}

/**
 * The signed-in client's home screen. It loads the home reply, keeps it with the current tab and
 * the error message, and hands these states to the top bar, the tab bar and ClientHomeTabs. On
 * first composition it also asks for notification permission and registers for push.
 */
@Composable
fun ClientHome(act: MainActivity, name: String, logout: () -> Unit) {
    // Coroutines launched from this scope, including the account deletion started by the confirm
    // button, end if ClientHome leaves composition.
    val scope = rememberCoroutineScope()
    val lang = rememberLang(act)
    // A new LanguageSettings is made on every recomposition, so a language change updates every
    // label at once.
    val l = LanguageSettings(lang.value)
    // Each piece of state is kept both as the MutableState, which helpers write, and as a
    // delegated var for reads in this function.
    val tabS = remember { mutableStateOf(0) }; var tab by tabS
    val homeS = remember { mutableStateOf<JSONObject?>(null) }; var home by homeS
    // msg is nullable here; an empty string means there is no error to show.
    val msgS = remember { mutableStateOf<String?>("") }; var msg by msgS
    val busyS = remember { mutableStateOf(false) }
    val askDeleteAcctS = remember { mutableStateOf(false) }; var askDeleteAcct by askDeleteAcctS
    // deleting decides whether the delete dialog can be dismissed; the confirm button receives it
    // as deletingS.
    val deletingS = remember { mutableStateOf(false) }; val deleting by deletingS
    // The permission result is ignored; push registration runs either way.
    val notif = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    // A reply flagged logout calls logout and leaves home untouched, even if ok is also set.
    // Success stores the reply and clears msg; a failure keeps the old home and sets msg.
    suspend fun load() {
        val response = act.api.get("home", "&lang=" + l.code)
        if (response.optBoolean("logout")) { logout(); return }
        if (response.optBoolean("ok")) { home = response; msg = "" }
        else msg = response.optString("msg")
    }

    // The effect is keyed on the language, so switching it fetches home again with the new lang
    // code; it also runs on first composition.
    LaunchedEffect(lang.value) {
        load()
    }
    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= 33) notif.launch("android.permission.POST_NOTIFICATIONS")
        // Registration follows launch straight away and does not wait for the user's answer.
        Push.register(act, act.api)
    }
    // The delete dialog is drawn before the Scaffold and floats above it whenever askDeleteAcct is
    // true.
    if (askDeleteAcct) {
        AlertDialog(
            // The dialog stays open while the account is being deleted.
            onDismissRequest = { if (!deleting) askDeleteAcct = false },
            confirmButton = {
                ClientHomeDeleteConfirmButton(scope, act, logout, l, deletingS, askDeleteAcctS, msgS)()
            },
            dismissButton = {
                ClientHomeDeleteCancelButton(deletingS, askDeleteAcctS, l)()
            },
            title = {
                Text(l.t("Delete your account?", "Skrap jou rekening?"))
            },
            text = {
                Text(l.t("Your app logins, notifications and app messages are deleted at once. Your booking and invoice records stay as the law requires. To use the app again you just log in again.", "Jou app-aantekeninge, kennisgewings en app-boodskappe word dadelik geskrap. Jou bespreking- en faktuurrekords bly soos die wet vereis. Om die app weer te gebruik, teken jy net weer in."))
            }
        )
    }
    // The tab content gets the scaffold's padding, so it clears both the top bar and the bottom
    // bar.
    Scaffold(
        topBar = {
            clientHomeTopBar(name, scope, act, l, logout, lang, busyS, homeS, msgS, askDeleteAcctS)
        },
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                // A tap only writes tab; ClientHomeTabs reads tabS to choose the content.
                clientHomeTabBar(tab, l) { tab = it }
            }
        }
    ) { padding ->
        ClientHomeTabs(act, l, scope, logout, tabS, homeS, msgS)(padding)
    }
}

// What the app's home call answers: bins, notes and the client's details.
typealias ClientHomeData = JSONObject

/**
 * This is the top bar's reload step. A logout reply calls logout before ok is looked at; success
 * replaces home and clears msg, and a failure keeps home and shows the reply's msg.
 */
suspend fun clientHomeLoad(act: MainActivity, l: L, logout: () -> Unit, home: MutableState<ClientHomeData?>, msg: MutableState<String?>) {
    val response = act.api.get("home", "&lang=" + l.code)
    if (response.optBoolean("logout")) { logout(); return }
    if (response.optBoolean("ok")) { home.value = response; msg.value = "" }
    else msg.value = response.optString("msg")
}

// The green bar: title and name, reload, and the menu (office, WhatsApp, language, log out,
// delete account).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun clientHomeTopBar(name: String, scope: CoroutineScope, act: MainActivity, l: L, logout: () -> Unit, lang: MutableState<Boolean>,
                     busy: MutableState<Boolean>, home: MutableState<ClientHomeData?>, msg: MutableState<String?>, askDelete: MutableState<Boolean>) {
    // The menu's open flag lives in the bar, so it is lost if the bar leaves composition.
    val menu = remember { mutableStateOf(false) }
    // Reload sets busy before it launches and clears it after clientHomeLoad returns. The button
    // is disabled while busy, so repeated taps cannot start overlapping loads.
    TopAppBar(title = { ClientHomeTitleContent(name)() }, actions = {
        IconButton(onClick = { busy.value = true; scope.launch { clientHomeLoad(act, l, logout, home, msg); busy.value = false } }, enabled = !busy.value) {
            Icon(Icons.Default.Refresh, null)
        }
        Box {
            // The Box anchors the DropdownMenu to the overflow button.
            IconButton(onClick = { menu.value = true }) { Icon(Icons.Default.MoreVert, null) }
            DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                // The menu content receives menu so each item can close it before acting, and
                // askDelete so it can open the delete dialog.
                ClientHomeMenuContent(act, lang, logout, l, menu, askDelete)()
            }
        }
    }, colors = TopAppBarDefaults.topAppBarColors(containerColor = green, titleContentColor = Color.White, actionIconContentColor = Color.White))
}

// The four tabs: bins, booking, messages and Steph.
@Composable
fun RowScope.clientHomeTabBar(tab: Int, l: L, onTab: (Int) -> Unit) {
    // Each item is selected when tab equals its index and reports that index when tapped; the
    // index-to-content mapping lives in the caller.
    NavigationBarItem(tab == 0, { onTab(0) }, { Icon(Icons.Default.Home, null) }, label = { Text(l.localize("My bins", "My skips")) })
    NavigationBarItem(tab == 1, { onTab(1) }, { Icon(Icons.Default.Add, null) }, label = { Text(l.localize("Book", "Bespreek")) })
    NavigationBarItem(tab == 2, { onTab(2) }, { Icon(Icons.Default.Notifications, null) }, label = { Text(l.localize("Messages", "Boodskappe")) })
    // The fourth item draws R.drawable.steph clipped to a 26 dp circle instead of a vector icon.
    NavigationBarItem(tab == 3, { onTab(3) }, { Image(painterResource(R.drawable.steph), null, Modifier.size(26.dp).clip(CircleShape)) },
        label = { Text(l.localize("Ask Sam", "Vra Sam")) })
}

/**
 * Builds the auth request body from the login form states.
 */
internal fun clientLoginBody(
    l: LanguageSettings,
    isEmail: androidx.compose.runtime.MutableState<Boolean>,
    email: androidx.compose.runtime.MutableState<String>,
    phone: androidx.compose.runtime.MutableState<String>,
): JSONObject {
    // Only one contact key is sent, chosen by isEmail. With isEmail false the body is {lang,
    // phone}, the phone is trimmed, and the email state is ignored.
    val obj = JSONObject().put("lang", l.code)
    if (isEmail.value) {
        obj.put("email", email.value.trim())
    } else {
        obj.put("phone", phone.value.trim())
    }
    return obj
}

private suspend fun MainActivity.clientLoginSubmitStep(
    l: LanguageSettings,
    isEmail: androidx.compose.runtime.MutableState<Boolean>,
    email: androidx.compose.runtime.MutableState<String>,
    phone: androidx.compose.runtime.MutableState<String>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    error: androidx.compose.runtime.MutableState<String>,
    codeSent: androidx.compose.runtime.MutableState<Boolean>,
) {
    // The body is built once, from the states as they are when the coroutine starts.
    val body = clientLoginBody(l, isEmail, email, phone)
    try {
        // The reply is not read, so only a thrown exception counts as a failure here.
        api.post("/api/auth/request", body)
        // codeSent switches the form to the code step.
        codeSent.value = true
        loading.value = false
    } catch (e: Exception) {
        // An exception without a message leaves error empty, and then no note is shown.
        error.value = e.message ?: ""
        loading.value = false
    }
}

private suspend fun MainActivity.clientLoginRegisterStep(
    onDone: (String) -> Unit,
    l: LanguageSettings,
    email: androidx.compose.runtime.MutableState<String>,
    phone: androidx.compose.runtime.MutableState<String>,
    code: androidx.compose.runtime.MutableState<String>,
    isEmail: androidx.compose.runtime.MutableState<Boolean>,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    error: androidx.compose.runtime.MutableState<String>,
) {
    try {
        // The body is the same as the request step's, plus the code the user typed.
        val resp = api.post("/api/auth/register", clientLoginBody(l, isEmail, email, phone)
            .put("code", code.value))
        submitting.value = false
        // The code box is emptied before the token is read, so it is also empty if the getString
        // below throws.
        code.value = ""
        // getString throws when the reply has no token; the catch then reports it, and onDone is
        // not reached.
        api.setToken(resp.getString("token"))
        // onDone gets "home" only after the token has been handed to setToken.
        onDone("home")
    } catch (e: Exception) {
        submitting.value = false
        error.value = e.message ?: ""
    }
}

// Language switch: remembers the choice in the app preferences.
private fun clientLoginSelectEnglish(afrikaans: MutableState<Boolean>, activity: MainActivity) {
    // The state changes at once. apply() writes the preference in the background.
    afrikaans.value = false
    // This is the same file and key that rememberLang and Backend read.
    activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("lang", "en").apply()
}

/**
 * Mirrors clientLoginSelectEnglish, with true and "af".
 */
private fun clientLoginSelectAfrikaans(afrikaans: MutableState<Boolean>, activity: MainActivity) {
    afrikaans.value = true
    activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("lang", "af").apply()
}

private fun clientLoginPhoneChanged(phone: MutableState<String>, it: String) {
    // Only the length is capped: a 20-character paste keeps its first 15 characters, and no
    // characters are filtered out.
    phone.value = it.take(15)
}

private fun clientLoginRequestCode(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    activity: MainActivity,
    l: LanguageSettings,
    isEmail: MutableState<Boolean>,
    email: MutableState<String>,
    phone: MutableState<String>,
    codeSent: MutableState<Boolean>,
) {
    // loading is set before the coroutine starts, so the button disables on this frame; clearing
    // error hides any earlier note.
    loading.value = true
    error.value = ""
    scope.launch { activity.clientLoginSubmitStep(l, isEmail, email, phone, loading, error, codeSent) }
}

private fun clientLoginToggleMethod(isEmail: MutableState<Boolean>, error: MutableState<String>) {
    // Switching channel keeps both typed values; only the error is cleared.
    isEmail.value = !isEmail.value
    error.value = ""
}

// The one-time code keeps only digits, at most six.
private fun clientLoginCodeChanged(code: MutableState<String>, it: String) {
    // Example: "12a3 4567" filters to "1234567", then take(6) gives "123456".
    code.value = it.filter { c -> c.isDigit() }.take(6)
}

private fun clientLoginVerifyCode(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    activity: MainActivity,
    onDone: (String) -> Unit,
    l: LanguageSettings,
    email: MutableState<String>,
    phone: MutableState<String>,
    code: MutableState<String>,
    isEmail: MutableState<Boolean>,
    error: MutableState<String>,
) {
    // loading disables the button before the coroutine starts. error is left as it is until
    // clientLoginRegisterStep fails.
    loading.value = true
    scope.launch { activity.clientLoginRegisterStep(onDone, l, email, phone, code, isEmail, loading, error) }
}

// Back from the code step to the contact entry step.
private fun clientLoginBack(codeSent: MutableState<Boolean>, code: MutableState<String>, error: MutableState<String>) {
    // phone and email are kept, so the same contact can ask for a new code.
    codeSent.value = false
    code.value = ""
    error.value = ""
}

/**
 * The depot's messages to the client, loaded once when the tab enters composition.
 */
@Composable
fun NotesTab(act: MainActivity, l: LanguageSettings) {
    // null means not loaded yet. neverEqualPolicy makes every assignment recompose, even when the
    // value set is the same array object.
    val notes = remember { mutableStateOf<JSONArray?>(null, neverEqualPolicy()) }
    LaunchedEffect(Unit) {
        // A reply without a notes array becomes an empty array, so the hint shows instead of
        // Loading.
        notes.value = act.api.get("notes").optJSONArray("notes") ?: JSONArray()
    }
    val n = notes.value
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The three states are exclusive: loading, loaded but empty, or the notes.
        when {
            n == null -> item { Text(l.t("Loading…", "Laai…")) }
            n.length() == 0 -> item {
                Text(l.t("Your messages from your depot will show here.", "Jou boodskappe van jou depot wys hier."), color = Color.Gray)
            }
            else -> {
                // The list is rebuilt inside the list scope on each recomposition; getJSONObject
                // throws on an entry that is not an object.
                val list = (0 until n.length()).map { n.getJSONObject(it) }
                // noteItem wraps each note in a one-element list at index 0 for NotesTabItemCard.
                items(list) { note -> noteItem(note) }
            }
        }
    }
}

/**
 * A radio option for BookTab's payment choice.
 */
@Composable
fun PayRow(selected: Boolean, text: String, onClick: () -> Unit) {
    // Only the radio button takes clicks; tapping the text does nothing.
    Row(verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(text)
    }
}

/** In-house rating box: star picker, optional comment and a link to leave a Google review. */
@Composable
fun RateBox(act: MainActivity, l: LanguageSettings, ref: String) {
    val scope = rememberCoroutineScope()
    // 0 means no star chosen yet; a tap sets 1 to 5.
    var stars by remember { mutableStateOf(0) }
    var comment by remember { mutableStateOf("") }
    // done, sending and err are remembered per box, so a sent rating stays thanked only while this
    // RateBox stays composed.
    var done by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf("") }

    Column(
        Modifier.fillMaxWidth()
            .padding(top = 10.dp)
            .background(Color(0xFFFFFAF0), RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFF2D27A), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        // After a successful send only the thanks shows; the stars, comment box and Send are gone.
        when {
            done -> Text(l.t("Thank you! The office reads every rating.", "Dankie! Die kantoor lees elke telling."),
                color = Green, fontWeight = FontWeight.SemiBold)
            else -> {
                Text(l.t("How did we do?", "Hoe het ons gevaar?"),
                    fontWeight = FontWeight.Bold)   // headline
                // Star n is filled when n ≤ stars, so stars 3 shows three filled stars and two
                // empty ones. Tapping a star sets stars to its number, so the rating can change
                // until it is sent.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    (1..5).forEach { n ->
                        Text(if (n <= stars) "★" else "☆",
                            color = Color(0xFFE0A100), fontSize = 34.sp,
                            modifier = Modifier.clickable { stars = n }.padding(end = 4.dp))
                    }
                }
                // Optional comment box, shown once a rating has been tapped.
                if (stars > 0) {
                    // Edits past 800 characters are cut to the first 800.
                    OutlinedTextField(comment, { comment = it.take(800) }, Modifier.fillMaxWidth(),
                        label = { Text(l.t("Anything we can do better? (optional)", "Iets wat ons beter kan doen? (opsioneel)")) },
                        minLines = 2)
                    // Both the rating and the comment are read when the coroutine runs.
                    Button({
                        sending = true
                        err = ""
                        scope.launch {
                            // runCatching turns any exception from submitRating into a failure;
                            // the value it returns is not read.
                            val ok = runCatching { act.api.submitRating(ref, stars, comment) }.isSuccess
                            // sending is cleared on both paths, so a failed send can be retried.
                            sending = false
                            if (ok) done = true
                            else err = l.t("Could not send. Please try again.", "Kon nie stuur nie. Probeer asseblief weer.")
                        }
                    },
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        enabled = !sending) {
                        Text(l.t("Send", "Stuur"))
                    }
                    // The error shows under Send and is cleared by the next tap.
                    if (err.isNotEmpty()) {
                        Text(err, color = Color(0xFF8A1C1C))
                    }
                }
            }
        }
        // The review button is shown with or without a rating, and also after thanks.
        OutlinedButton({
            // The click is recorded in the background and a failure is ignored; the tab opens
            // without waiting for it.
            scope.launch { runCatching { act.api.markReviewClicked(ref) } }
            // If the intent cannot start, openTab falls back to act.open.
            openTab(act, "https://search.google.com/local/writereview?placeid=PLACE_ID_PLACEHOLDER")
        }, Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Text(l.t("Leave a review on Google", "Skryf 'n resensie op Google"))
        }
    }
}

/**
 * The dialog behind BinCard's collect, swap and extend buttons. It holds the chosen day and the
 * note, and passes both to onOk when Send is tapped.
 */
@Composable
fun RequestDialog(
    act: MainActivity, l: LanguageSettings, b: JSONObject, kind: String,
    onCancel: () -> Unit, onOk: (String, String) -> Unit,
) {
    // note and date start empty and persist while the dialog stays composed.
    val note = remember { mutableStateOf("") }
    // BinCard removes the dialog whenever request goes back to null, so each opening starts from
    // an empty date and note.
    val date = remember { mutableStateOf("") }
    // Tapping outside the dialog and tapping Cancel both call onCancel, so both clear BinCard's
    // request.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { RequestDialogSendButton(onOk, date, note, l) },
        dismissButton = {
            TextButton(onClick = onCancel) { RequestDialogCancelLabel(l) }
        },
        title = { Text(when (kind) {
            "collect" -> l.localize("Collect my bin", "Kom haal my skip")
            "swap" -> l.localize("Swap my bin", "Ruil my skip om")
            else -> l.localize("Keep it longer", "Hou dit langer")
        }) },
        text = { RequestDialogBody(kind, l, act, b, date, note)() },
    )
}

/**
 * The heading for BookTab's numbered parts: 17 sp, semibold, with 8 dp above.
 */
@Composable
fun Section(t: String){Text(t, modifier=Modifier.padding(top=8.dp), fontSize=17.sp, fontWeight=FontWeight.SemiBold)}

// ── Steph tab ──
// Chat view: a scrolling list of messages above a question box and a Send button.
@Composable
fun StephTab(act: MainActivity, l: LanguageSettings) {
    // The scope is passed to SendMessageAction, so a pending answer is dropped if the tab leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Each pair is (role, text). SendMessageAction adds ("user", question), and the list lasts
    // only as long as the tab's composition.
    val messages = remember { mutableStateListOf<Pair<String, String>>() }
    val inputS = remember { mutableStateOf("") }; var input by inputS
    val loadingS = remember { mutableStateOf(false) }; val loading by loadingS
    // This list state is the one the effect below scrolls.
    val chatListState = rememberLazyListState()

    // Auto-scroll to the newest message whenever messages change.
    LaunchedEffect(messages.size) {
        // The greeting is item 0 and messages start at 1, so index messages.size is the newest
        // message: with 3 messages the list scrolls to item 3. Because the effect is keyed on
        // size, it runs after each add.
        if (messages.isNotEmpty()) {
            chatListState.animateScrollToItem(messages.size)
        }
    }

    // imePadding lifts the input row above the keyboard.
    Column(modifier = Modifier.fillMaxSize().imePadding()) {
        LazyColumn(
            state = chatListState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // MessageItemContent reads loadingS, so the typing item comes and goes with the
            // pending flag.
            MessageItemContent(messages, l, loadingS)
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The box grows to four lines, and the text is kept as typed.
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(l.localize("Type your question", "Tik jou vraag")) },
                maxLines = 4,
            )
            // The box is also emptied here, so a question SendMessageAction ignores, such as one
            // of only spaces, is cleared too.
            Button(
                onClick = { SendMessageAction(messages, scope, inputS, loadingS, act, l); input = "" },
                modifier = Modifier.padding(start = 8.dp),
                enabled = !loading,
            ) {
                Text(l.localize("Send", "Stuur"))
            }
        }
    }
}

// Booking form: loads the booking info, then shows the package, delivery,
// address, waste type, contact and payment sections.
@Composable
fun BookTab(
    act: MainActivity,
    l: L,
    onBooked: () -> Unit,
) {
    // The requote and the booking submit both run in this scope.
    val scope = rememberCoroutineScope()
    var info by remember { mutableStateOf<JSONObject?>(null) }
    // "3day" is the package chosen before book_info loads; it is not checked against the loaded
    // packages.
    val pkgIdS = remember { mutableStateOf("3day") }; var pkgId by pkgIdS
    val dateS = remember { mutableStateOf("") }; var date by dateS
    val slotS = remember { mutableStateOf("") }; var slot by slotS
    val quoteS = remember { mutableStateOf<JSONObject?>(null) }; var quote by quoteS
    val noS = remember { mutableStateOf("") }; var no by noS
    val streetS = remember { mutableStateOf("") }; var street by streetS
    val suburbS = remember { mutableStateOf("") }; var suburb by suburbS
    val aInstS = remember { mutableStateOf("") }; var aInst by aInstS
    val nameS = remember { mutableStateOf("") }; var name by nameS
    val companyS = remember { mutableStateOf("") }; var company by companyS
    val phoneS = remember { mutableStateOf("") }; var phone by phoneS
    val emailS = remember { mutableStateOf("") }; var email by emailS
    val catS = remember { mutableStateOf("") }; var cat by catS
    val catOtherS = remember { mutableStateOf("") }; var catOther by catOtherS
    val promoS = remember { mutableStateOf("") }; var promo by promoS
    // ozow is the starting method; the load switches it to eft when the server does not offer
    // ozow.
    val payS = remember { mutableStateOf("ozow") }; var pay by payS
    var agree by remember { mutableStateOf(false) }
    val msgS = remember { mutableStateOf("") }; var msg by msgS
    val busyS = remember { mutableStateOf(false) }; var busy by busyS
    // A non-null done holds the booking reply and switches the screen to the thanks view.
    val doneS = remember { mutableStateOf<JSONObject?>(null) }; var done by doneS

    // Runs once per composition of BookTab, with the language as it was then; a later language
    // switch does not reload it.
    LaunchedEffect(Unit) {
        val r = act.api.get("book_info", "&lang=${l.code}")
        if (r.optBoolean("ok")) {
            info = r
            val me = r.optJSONObject("me")
            // Fields found in me overwrite anything typed before the load; without me they become
            // empty.
            name = me?.optString("name") ?: ""
            company = me?.optString("company") ?: ""
            phone = me?.optString("phone") ?: ""
            email = me?.optString("email") ?: ""
            // Only the first saved address prefills the form; with no saved addresses the fields
            // keep what was typed.
            r.optJSONArray("addresses")?.optJSONObject(0)?.let {
                no = it.optString("no")
                street = it.optString("street")
                suburb = it.optString("suburb")
            }
            // This keeps pay from pointing at an option that is not drawn.
            if (!r.optBoolean("ozow")) pay = "eft"
        } else msg = r.optString("msg")
    }

    // ---- result screen
    if (done != null) {
        val d = done!!
        Column(
            Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                l.t("Thank you!", "Dankie!"),
                color = Green, fontSize = 24.sp, fontWeight = FontWeight.Bold,
            )
            // ref comes from the booking reply; if it is missing, the sentence reads with nothing
            // in its place.
            Text(
                l.t("Your booking ", "Jou bespreking ") + d.optString("ref") +
                    l.t(" is in. We sent the details to your email.",
                        " is in. Ons het die besonderhede na jou e-pos gestuur."),
            )
            // done is cleared first, so coming back to this tab shows the form again; onBooked
            // runs after that.
            BigButton(l.t("My bins", "My skips"), Green, onClick = { done = null; onBooked() })
        }
        // The early return skips the form; the other states keep their values, so a second booking
        // starts prefilled.
        return
    }
    // Still loading, or loading failed
    val inf = info ?: run {
        // info stays null after a failed load, so the failure message replaces the bar; there is
        // no retry on this screen.
        Box(Modifier.padding(16.dp)) {
            if (msg.isNotEmpty()) Note(msg) else LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        return
    }

    // A reply without packages leaves the first section with no rows.
    val pkgs = inf.optJSONArray("packages") ?: JSONArray()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Section(l.t("1. Package", "1. Pakket"))
        // The selected row gets a tinted background and a green border.
        for (i in 0 until pkgs.length()) {
            val pkg = pkgs.getJSONObject(i)
            Row(
                Modifier.fillMaxWidth()
                    .background(
                        if (pkgId == pkg.optString("id")) Color(0xFFE6F0E9) else Color.Transparent,
                        RoundedCornerShape(10.dp),
                    )
                    .border(
                        1.dp,
                        if (pkgId == pkg.optString("id")) Green else Color(0xFFDFE3DC),
                        RoundedCornerShape(10.dp),
                    )
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Changing the package clears the date and the quote, because a quote is for one
                // package on one day. slot stays as it is and is corrected by the next requote.
                RadioButton(
                    selected = pkgId == pkg.optString("id"),
                    onClick = {
                        pkgId = pkg.optString("id")
                        date = ""
                        quote = null
                    },
                )
                Text(pkg.optString("text"))
            }
        }

        Section(l.t("2. Delivery day and time", "2. Afleweringsdag en -tyd"))
        // earliest and latest come from book_info; ifEmpty turns a missing value into null, so
        // pickDate falls back to its defaults.
        OutlinedButton(
            onClick = {
                pickDate(act, inf.optString("earliest").ifEmpty { null }, inf.optString("latest").ifEmpty { null }) { d ->
                    date = d
                    // slot and quote are cleared before the requote, so the chips and the total
                    // disappear until the new quote arrives.
                    slot = ""
                    quote = null
                    // The states themselves are passed, so bookTabRequote reads the date just set
                    // and writes quote, msg and slot.
                    scope.launch { bookTabRequote(act, l, dateS, pkgIdS, promoS, emailS, phoneS, quoteS, msgS, slotS) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The button shows the chosen day through niceDate, in the screen's language.
            Text(if (date.isEmpty()) l.t("Choose a day", "Kies 'n dag") else niceDate(date, l))
        }
        // A local copy lets the smart cast hold while the slots are drawn.
        val q = quote
        if (q != null) {
            val slots = q.optJSONArray("slots") ?: JSONArray()
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (i in 0 until slots.length()) {
                    val sl = slots.getJSONObject(i)
                    // A closed slot is shown disabled, and bookTabRequote never leaves a closed
                    // one selected.
                    FilterChip(
                        selected = slot == sl.optString("id"),
                        onClick = { slot = sl.optString("id") },
                        label = {
                            val labels = mapOf(
                                "am" to l.t("Morning", "Oggend"),
                                "pm" to l.t("Afternoon", "Middag"),
                                "any" to l.t("Any time", "Enige tyd"),
                            )
                            Text(labels[sl.optString("id")] ?: sl.optString("text"))
                        },
                        enabled = sl.optBoolean("open"),
                    )
                }
            }
            // The collection day comes from the quote, so it follows the chosen day and package.
            Text(l.t("We collect it on ", "Ons haal dit ") + q.optString("date_out_text"),
                 color = Muted)
        }

        Section(l.t("3. Where", "3. Waar"))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = no, onValueChange = { no = it }, singleLine = true,
                label = { Text(l.t("No.", "Nr.")) },
                modifier = Modifier.width(90.dp),
            )
            OutlinedTextField(
                value = street, onValueChange = { street = it }, singleLine = true,
                label = { Text(l.t("Street", "Straat")) },
                modifier = Modifier.weight(1f),
            )
        }
        OutlinedTextField(
            value = suburb, onValueChange = { suburb = it }, singleLine = true,
            label = { Text(l.t("Suburb", "Voorstad")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = aInst, onValueChange = { aInst = it },
            label = { Text(l.t("Notes for the driver (gate code, where to put it)",
                               "Notas vir die drywer (hekkode, waar om dit te sit)")) },
            modifier = Modifier.fillMaxWidth(),
        )

        Section(l.t("4. What goes in", "4. Wat gaan in"))
        // The keys stay in English and are what cat holds; the values are only the shown labels.
        val catList = mapOf(
            "Household" to l.t("Household", "Huishoudelik"),
            "Garden" to l.t("Garden", "Tuin"),
            "Building rubble" to l.t("Building rubble", "Bourommel"),
            "Mixed" to l.t("Mixed", "Gemeng"),
            "Other" to l.t("Other", "Ander"),
        )
        Column {
            // chunked(3) puts the five types into a row of three and a row of two.
            for (group in catList.entries.chunked(3)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    for ((k, v) in group) {
                        FilterChip(
                            selected = cat == k,
                            onClick = { cat = k },
                            label = { Text(v) },
                        )
                    }
                }
            }
        }
        // Only Other asks for a description; catOther keeps its text if another type is chosen
        // afterwards.
        val catNeedsNote = cat == "Other"
        if (catNeedsNote) {
            OutlinedTextField(
                value = catOther, onValueChange = { catOther = it },
                label = { Text(l.t("What is it?", "Wat is dit?")) },
                modifier = Modifier.fillMaxWidth(),
            )
        }

        Section(l.t("5. Your details", "5. Jou besonderhede"))
        OutlinedTextField(
            value = name, onValueChange = { name = it },
            singleLine = true, label = { Text(l.t("Full name", "Volle naam")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = company, onValueChange = { company = it },
            singleLine = true,
            label = { Text(l.t("Company (optional)", "Maatskappy (opsioneel)")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = phone, onValueChange = { phone = it },
            singleLine = true,
            label = { Text(l.t("Cellphone", "Selnommer")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = email, onValueChange = { email = it },
            singleLine = true,
            label = { Text(l.t("Email", "E-pos")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )

        Section(l.t("6. Payment", "6. Betaling"))
        // Without ozow in book_info, only EFT and cash are drawn, and the load has already moved
        // pay to eft.
        if (inf.optBoolean("ozow"))
            PayRow(pay == "ozow",
                l.t("Pay now: card or instant EFT (Ozow)",
                    "Betaal nou: kaart of kitsoorbetaling (Ozow)")) { pay = "ozow" }
        PayRow(pay == "eft",
            l.t("EFT \u2013 we email the bank details", "EFT \u2013 ons e-pos die bankbesonderhede")) { pay = "eft" }
        PayRow(pay == "cash", l.t("Cash on delivery", "Kontant by aflewering")) { pay = "cash" }

        // Apply needs a date and a non-blank code. Because the code also goes with every other
        // quote request, picking a new day applies it as well.
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = promo, onValueChange = { promo = it },
                singleLine = true, label = { Text(l.t("Code (optional)", "Kode (opsioneel)")) },
                modifier = Modifier.weight(1f),
            )
            // Re-quote with the code applied
            TextButton(
                onClick = {
                    // The same quote request as the date picker's, rerun so the code is applied.
                    scope.launch { bookTabRequote(act, l, dateS, pkgIdS, promoS, emailS, phoneS, quoteS, msgS, slotS) }
                },
                enabled = date.isNotEmpty() && promo.isNotBlank(),
            ) { Text(l.t("Apply", "Gebruik")) }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(agree, { agree = it })
            Text(l.t("I accept the rental terms", "Ek aanvaar die huurvoorwaardes"), Modifier.weight(1f))
            // Shows book_info's terms in a platform AlertDialog whose OK button only closes it.
            TextButton(onClick = {
                AlertDialog.Builder(act)
                    .setMessage(inf.optString("terms"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }) { Text(l.t("Read", "Lees")) }
        }

        // The amounts are read with optInt. The discount part shows only above zero: amount 450
        // with discount 50 reads "Total: R450 (discount R50)".
        quote?.let {
            Text(l.t("Total: R", "Totaal: R") + it.optInt("amount") +
                 (if (it.optInt("discount") > 0)
                      l.t(" (discount R", " (afslag R") + it.optInt("discount") + ")"
                  else ""),
                 fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }

        // The requote and the submit both write msg, so their messages show here.
        if (msg.isNotEmpty()) Note(msg)

        // "Book and pay" is used only while ozow is chosen; busy overrides either label.
        val realLabel = if (busy) l.t("Wait\u2026", "Wag\u2026")
            else if (pay == "ozow") l.t("Book and pay", "Bespreek en betaal")
            else l.t("Book", "Bespreek")
        // Book needs a quote, a chosen slot, the terms ticked, a waste type, a street, a suburb, a
        // name and a phone, an email containing @, and no send in progress. The house number,
        // company, driver notes and catOther are not required.
        val ready = !busy && quote != null && slot.isNotEmpty() && agree &&
            cat.isNotEmpty() && street.isNotBlank() && suburb.isNotBlank() &&
            name.isNotBlank() && phone.isNotBlank() && email.contains("@")
        BigButton(realLabel, Green, ready) {
            // busy goes on before the launch, so the button disables at once.
            busy = true; msg = ""
            // bookTabSubmit receives every form state plus busy, done and msg as states, and the
            // screen reads the latter three to show its result.
            scope.launch {
                // Ozow opens its pay page once the booking is in.
                bookTabSubmit(act, l, pkgIdS, dateS, slotS, noS, streetS, suburbS, aInstS, nameS, companyS,
                    phoneS, emailS, catS, catOtherS, payS, promoS, busyS, doneS, msgS)
            }
        }
        Spacer(Modifier.height(30.dp))
    }
}

// Login screen: asks for a cellphone number or email address, sends a code, then verifies it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientLogin(activity:MainActivity, onBack:()->Unit, onIn:(String)->Unit){
 val scope=rememberCoroutineScope()
 // af is delegated from rememberLang's state, so a chip tap recomposes the screen with a new L.
 var af by rememberLang(activity)
 val lang=L(af)
 var useEmail by remember{mutableStateOf(false)}
 var phone by remember{mutableStateOf("")}
 var email by remember{mutableStateOf("")}
 var code by remember{mutableStateOf("")}
 var codeSent by remember{mutableStateOf(false)}
 var err by remember{mutableStateOf("")}
 var loading by remember{mutableStateOf(false)}
 Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()),verticalArrangement=Arrangement.Top){
  Box(Modifier.fillMaxWidth().background(green).padding(start=24.dp,top=40.dp,end=24.dp,bottom=28.dp)){
   Column{
    Text("VelroVia",color=Color.White,fontSize=30.sp,fontWeight=FontWeight.Bold)
    Text(lang.t("Mini skip hire · Bloemfontein","Mini-skip-huur · Bloemfontein"),color=Color.White.copy(alpha=.85f))
   }
  }
  Column(Modifier.padding(20.dp),verticalArrangement=Arrangement.spacedBy(12.dp)){
   Row(verticalAlignment=Alignment.CenterVertically,horizontalArrangement=Arrangement.spacedBy(8.dp)){
    // Each chip sets af here and passes the same choice to activity.setLang.
    FilterChip(selected=!af,onClick={af=false;activity.setLang(false)},label={Text("EN")})
    FilterChip(selected=af,onClick={af=true;activity.setLang(true)},label={Text("AF")})
   }
   Text(lang.t("Log in","Teken in"),fontSize=20.sp,fontWeight=FontWeight.Bold)
   // codeSent picks between the contact step and the code step.
   if(!codeSent){
    // Spaces are stripped from the phone as it is typed, and the email is trimmed as it is typed.
    if(!useEmail){OutlinedTextField(phone,{phone=it.replace(" ","")},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("Cellphone number","Selnommer"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.Phone),singleLine=true)}
    else{OutlinedTextField(email,{email=it.trim()},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("Email address","E-posadres"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.Email),singleLine=true)}
    // Send needs an @ in the email, or a phone of at least ten characters once spaces are removed.
    // loading and err are set inside the coroutine; the callback clears loading, then either shows
    // the error or moves on to the code step.
    BigButton(if(loading)lang.t("Wait…","Wag…") else lang.t("Send me a code","Stuur vir my 'n kode"),green,!loading&&(if(useEmail) email.contains("@") else phone.length>=10)){scope.launch{loading=true;err="";Backend(activity).sendCode(if(!useEmail)phone else null,if(useEmail)email else null){r->loading=false;if(r.error!=null)err=r.error else codeSent=true}}}
    // Switching keeps both typed values; the one not in use is sent as null.
    TextButton(onClick={useEmail=!useEmail;err=""}){Text(if(useEmail) lang.t("Use my cellphone number","Gebruik my selnommer") else lang.t("Use my email address instead","Gebruik eerder my e-posadres"))}
   } else {
    // Digits only, at most six; Log in becomes enabled at exactly six.
    OutlinedTextField(code,{code=it.filter{c->c.isDigit()}.take(6)},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("6-digit code","6-syfer-kode"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.NumberPassword),singleLine=true)
    // On success onIn gets the contact used, and Backend.verifyCode has already stored the token.
    BigButton(if(loading)lang.t("Wait…","Wag…") else lang.t("Log in","Teken in"),green,!loading&&code.length==6){scope.launch{loading=true;err="";Backend(activity).verifyCode(if(!useEmail)phone else null,if(useEmail)email else null,code){r->loading=false;if(r.error!=null)err=r.error else onIn(if(useEmail)email else phone)}}}
    // Goes back to the contact step with the contact kept, so the next Send asks for a fresh code.
    TextButton(onClick={codeSent=false;code="";err=""}){Text(lang.t("Send a new code","Stuur 'n nuwe kode"))}
   }
   if(err.isNotEmpty())Note(err)
   TextButton(onClick=onBack){Text(lang.t("Back","Terug"))}
  }
 }
}

@Composable
fun drawSection(label: String, changed: Int): Any {
    // changed is not used, here or in the other draw wrappers below; the result is what Section
    // returns.
    return sectionLambda246(label, changed)
}

@Composable
fun drawClientLogin(activity: MainActivity, onBack: () -> Unit, onValue: (String) -> Unit, changed: Int): Any {
    return clientLoginLambda46(activity, onBack, onValue, changed)
}

/**
 * The question reaches the state cut to 500 characters, through stephTabLambda297.
 */
fun onStephTextChanged(state: MutableState<String>, value: String) {
    stephTabLambda297(state, value)
}

/**
 * Sets the card's request to "collect", which opens the collect dialog.
 */
fun bindCardAction(state: MutableState<*>) {
    binCardLambda88(state)
}

/**
 * Flips the terms checkbox state.
 */
fun bookTabToggle(state: MutableState<*>) {
    bookTabLambda229(state)
}

/**
 * Each star-projected state is cast back with of(). The cast is unchecked, so a state of the wrong
 * type only fails when the request step reads or writes it.
 */
fun clientLoginSubmit(
    scope: CoroutineScope,
    loading: MutableState<*>,
    error: MutableState<*>,
    activity: MainActivity,
    l: LanguageSettings,
    isEmail: MutableState<*>,
    email: MutableState<*>,
    phone: MutableState<*>,
    codeSent: MutableState<*>
): Any {
    return clientLoginRequestCode(scope, loading.of(), error.of(), activity, l, isEmail.of(), email.of(), phone.of(), codeSent.of())
}

/**
 * Like the other bookTab field wrappers below, this writes value into the state unchanged; the
 * state must hold a String.
 */
fun bookTabSearchFieldChanged(state: MutableState<*>, value: String) {
    bookTabLambda202(state, value)
}

fun bookTabFilterFieldChanged(state: MutableState<*>, value: String) {
    bookTabLambda215(state, value)
}

/**
 * The email is cut to 120 characters and is not trimmed.
 */
fun clientLoginEmailChanged(state: MutableState<String>, value: String) {
    clientLoginLambda32(state, value)
}

/**
 * The click is recorded in the background with any failure ignored, then url opens; ref is used
 * only for the record.
 */
fun rateBoxLambda281(scope: CoroutineScope, act: MainActivity, url: String, ref: String) {
    scope.launch { runCatching { act.api.markReviewClicked(ref) } }
    openTab(act, url)
}

/**
 * text is the bin ref. The states are, in order, busy, err, stars, comment and sent, as
 * rateBoxLambda279 reads them.
 */
fun rateBoxSubmit(
    scope: CoroutineScope,
    state: MutableState<*>,
    state1: MutableState<*>,
    activity: MainActivity,
    text: String,
    l: LanguageSettings,
    state3: MutableState<*>,
    state4: MutableState<*>,
    state5: MutableState<*>
): Any {
    return rateBoxLambda279(scope, state, state1, activity, text, l, state3, state4, state5)
}

/**
 * Despite the name, this goes to the phone handler, which cuts the value to 15 characters.
 */
fun clientLoginPasswordChanged(state: MutableState<String>, value: String) {
    clientLoginLambda30(state, value)
}

fun bookTabNoteChanged(state: MutableState<*>, value: String) {
    bookTabLambda207(state, value)
}

/**
 * A picked day: sets the date, clears slot and quote, and requotes. The states must follow
 * bookTabLambda193's order: date, pkg, code, email, phone, quote, msg, slot, with the day last.
 */
fun bookTabSave(
    scope: CoroutineScope,
    state: MutableState<*>,
    activity: MainActivity,
    l: LanguageSettings,
    state1: MutableState<*>,
    state3: MutableState<*>,
    state4: MutableState<*>,
    state5: MutableState<*>,
    state6: MutableState<*>,
    state7: MutableState<*>,
    state8: MutableState<*>,
    value: String
): Any {
    return bookTabLambda193(
        scope, state, activity, l, state1, state3, state4, state5, state6,
        state7, state8, value
    )
}

fun bookTabStatusChanged(state: MutableState<*>, value: String) {
    bookTabLambda223(state, value)
}

/**
 * Despite the name, this sets the card's request to "extend", which opens the keep-longer dialog.
 */
fun binCardToggle(state: MutableState<*>) {
    binCardLambda93(state)
}

/**
 * Adds the greeting, the messages and the typing item to scope.
 */
fun stephTabList(
    q: SnapshotStateList<Pair<String, String>>,
    l: LanguageSettings,
    state: MutableState<Boolean>,
    scope: LazyListScope
) {
    stephTabLambda295(q, l, state, scope)
}

@Composable
fun drawBookTab(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int): Any {
    return bookTabLambda245(activity, l, action, changed)
}

@Composable
fun drawNotesTab(activity: MainActivity, l: LanguageSettings, changed: Int): Any {
    return notesTabLambda258(activity, l, changed)
}

/**
 * Sets the card's request to "swap", which opens the swap dialog.
 */
fun binCardClear(state: MutableState<*>) {
    binCardLambda90(state)
}

/**
 * Selects English and stores "en" in the preferences.
 */
fun clientLoginOpenAccount(state: MutableState<*>, activity: MainActivity) {
    clientLoginLambda25(state, activity)
}

fun bookTabSearchChanged(state: MutableState<*>, value: String) {
    bookTabLambda200(state, value)
}

/**
 * Prefills the number, street and suburb from one address object.
 */
fun bookTabLoad(json: JSONObject, state: MutableState<*>, state1: MutableState<*>, state3: MutableState<*>): Any {
    return bookTabLambda190(json, state, state1, state3)
}

/**
 * Sets the payment method to "eft".
 */
fun bookTabRefresh(state: MutableState<*>) {
    bookTabLambda227(state)
}

/**
 * The states go, in order: loading, email, phone, code, isEmail and error, matching
 * clientLoginVerifyCode.
 */
fun clientLoginSignIn(
    scope: CoroutineScope,
    state: MutableState<*>,
    activity: MainActivity,
    onValue: (String) -> Unit,
    l: LanguageSettings,
    state1: MutableState<*>,
    state3: MutableState<*>,
    state4: MutableState<*>,
    state5: MutableState<*>,
    state6: MutableState<*>
): Any {
    return clientLoginVerifyCode(scope, state.of(), activity, onValue, l, state1.of(), state3.of(), state4.of(), state5.of(), state6.of())
}

@Composable
fun drawBookList(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int): Any {
    return bookTabLambda186(activity, l, action, changed)
}

/**
 * Goes back from the code step, keeping the contact.
 */
fun clientLoginValidate(state: MutableState<*>, state1: MutableState<*>, state3: MutableState<*>) {
    clientLoginLambda42(state, state1, state3)
}

/**
 * Switches between phone and email and clears the error.
 */
fun clientLoginRegister(state: MutableState<*>, state1: MutableState<*>) {
    clientLoginLambda36(state, state1)
}

@Composable
fun drawBook(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int): Any {
    return bookTabLambda189(activity, l, action, changed)
}

/**
 * The review link is fixed; text is passed on as the ref for the click record.
 */
fun openReviewLink(scope: CoroutineScope, activity: MainActivity, text: String) {
    rateBoxLambda281(
        scope, activity,
        "https://search.google.com/local/writereview?placeid=PLACE_ID_PLACEHOLDER", text
    )
}

/**
 * Clears the booking result, then runs action.
 */
fun bookTabItem(action: () -> Unit, state: MutableState<*>) {
    bookTabLambda183(action, state)
}

/**
 * Does nothing with flag; the permission answer is not used.
 */
fun drawClientHome(flag: Boolean) {
    clientHomeLambda65(flag)
}

/**
 * Selects the slot whose id json carries.
 */
fun bookTabPickSlot(json: JSONObject, state: MutableState<*>): Any {
    return bookTabLambda196(json, state)
}

/**
 * The ArrayList is passed where a List is expected; json and label are the home reply and the
 * error message.
 */
fun drawBinsTab(
    json: JSONObject,
    label: String,
    list: ArrayList<JSONObject>,
    l: LanguageSettings,
    activity: MainActivity,
    action: () -> Unit,
    scope: LazyListScope
): Any {
    return binsTabLambda74(json, label, list, l, activity, action, scope)
}

fun bookTabTitleChanged(state: MutableState<*>, value: String) {
    bookTabLambda221(state, value)
}

/**
 * Opens the bin's track link through act.open.
 */
fun openTrackLink(activity: MainActivity, bin: JSONObject): Any {
    return binCardLambda86(activity, bin)
}

@Composable
fun drawStephTab(activity: MainActivity, l: LanguageSettings, changed: Int) {
    stephTabLambda303(activity, l, changed)
}

fun bookTabNoteSaved(state: MutableState<*>, value: String) {
    bookTabLambda231(state, value)
}

@Composable
fun drawRateBox(activity: MainActivity, l: LanguageSettings, text: String, changed: Int): Any {
    return rateBoxLambda284(activity, l, text, changed)
}

/**
 * Builds the same list as MessageItemContent, but takes a plain List and reads the flag through
 * stephTabLambda290.
 */
fun stephTabLambda295(
    q: List<Pair<String, String>>,
    l: LanguageSettings,
    state: MutableState<Boolean>,
    scope: LazyListScope
) {
    scope.item { stephTabHeader(l) }
    // Items are addressed by index into q, which is read again when each item composes.
    scope.items(q.size) { index -> stephTabItem(q, index) }
    // Shows the typing indicator while a reply is pending.
    if (stephTabLambda290(state)) {
        scope.item { stephTabLoadingItem() }
    }
}

/**
 * Edits past 500 characters are cut to the first 500.
 */
fun stephTabLambda297(state: MutableState<String>, it: String) {
    stephTabLambda288(state, it.take(500))
}

fun stephTabLambda299(
    q: SnapshotStateList<Pair<String, String>>,
    scope: CoroutineScope,
    state: MutableState<String>,
    state1: MutableState<Boolean>,
    activity: MainActivity,
    l: LanguageSettings
) {
    val text = stephTabLambda287(state).trim().toString()
    val length = text.length
    // A blank question, or one sent while a reply is pending, is dropped before anything changes.
    if (length == 0 || stephTabLambda290(state1)) {
        return
    }
    q.add(Pair("user", text))
    stephTabLambda288(state, "")
    stephTabLambda291(state1, true)
    scope.launch { stephTabLambda291(state1, false) }
}

@Composable
fun stephTabLambda303(activity: MainActivity, l: LanguageSettings, changed: Int) {
    StephTab(activity, l)
}

/**
 * Turns a yyyy-MM-dd string into weekday, day and abbreviated month in the Afrikaans or English
 * South African locale.
 */
fun niceDate(iso: String, l: LanguageSettings): String {
    var result = iso
    try {
        // Locale.US keeps the parse independent of the device's language for digits and month
        // names.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(iso)!!
        result = SimpleDateFormat("EEE d MMM", if (l.af) Locale("af", "ZA") else Locale("en", "ZA"))
            .format(date)
    } catch (e: Exception) {
        // Unparseable dates are shown as given.
    }
    // When the parse throws, result is still iso, so the string is shown as given.
    return result
}

@Composable
fun payRowAction(flag: Boolean, label: String, action: () -> Unit, changed: Int) {
    payRowLambda248(flag, label, action, changed)
}

/**
 * The arguments go to binCardLambda98 in its order: request, l, act, bin, kind (label), reload
 * (action), message, date (first) and note (second).
 */
fun binCardAction(
    scope: CoroutineScope,
    state: MutableState<*>,
    l: LanguageSettings,
    activity: MainActivity,
    bin: JSONObject,
    label: String,
    action: () -> Unit,
    state1: MutableState<*>,
    first: String,
    second: String
) {
    binCardLambda98(scope, state, l, activity, bin, label, action, state1, first, second)
}

/**
 * Shows a date dialog that opens on today and hands onPick the chosen day as yyyy-MM-dd. earliest
 * and latest, when given and parsed, become the picker's minimum and maximum.
 */
fun pickDate(act: MainActivity, earliest: String?, latest: String?, onPick: (String) -> Unit) {
    // Parses a yyyy-MM-dd date to epoch milliseconds.
    fun ms(date: String): Long? = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)?.time

    val instance = Calendar.getInstance()
    // DatePicker months are zero-based, hence month + 1: month index 0 with day 5 gives the ending
    // "-01-05", and %04d pads the year to four digits.
    val dialog = DatePickerDialog(
        act,
        { _, year, month, day ->
            onPick(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        },
        instance.get(Calendar.YEAR),
        instance.get(Calendar.MONTH),
        instance.get(Calendar.DAY_OF_MONTH)
    )
    // Without a usable earliest date, past days cannot be picked.
    if (earliest != null) {
        // ms() parses in the device's time zone, so the minimum is midnight local time on the
        // earliest day.
        val number = ms(earliest)
        if (number != null) {
            dialog.datePicker.minDate = number
        } else {
            dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
    } else {
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
    }
    if (latest != null) {
        val number = ms(latest)
        if (number != null) {
            // A latest that is not after minDate is skipped, so the picker never gets a maximum
            // before its minimum.
            if (number > dialog.datePicker.minDate) {
                dialog.datePicker.maxDate = number
            }
        }
    }
    dialog.show()
}

/**
 * Remembers the screen's language as a Boolean, true for Afrikaans.
 */
@Composable
fun rememberLang(act: MainActivity): MutableState<Boolean> {
    // The preference is read once per composition site, so a later write reaches the screen only
    // through this state. With nothing saved, a device language of af starts in Afrikaans and any
    // other language starts in English.
    return remember {
        mutableStateOf(
            act.getSharedPreferences("velrovia", Context.MODE_PRIVATE)
                .getString("lang", if (Locale.getDefault().language == "af") "af" else "en") == "af"
        )
    }
}

typealias L = LanguageSettings

// UiKt's colours under the names the client files use.
val green = Green
val yellow = Yellow
val ink = Ink
val muted = Muted
val bg = Bg

/**
 * A second name for t with the same arguments and result.
 */
fun LanguageSettings.localize(en: String, af: String): String = t(en, af)

/**
 * An indeterminate bar across the full width, used while bins load.
 */
@Composable
fun LoadingSpinner() = LinearProgressIndicator(Modifier.fillMaxWidth())

// A coloured notice; color is "#RRGGBB".
@Composable
fun Notice(text: String, color: String) {
    // parseColor throws IllegalArgumentException for a string it cannot read, such as one without
    // the leading #.
    Text(text, Modifier.fillMaxWidth().background(Color(android.graphics.Color.parseColor(color)), RoundedCornerShape(10.dp))
        .padding(12.dp), fontSize = 14.sp)
}

/**
 * Wraps the depot notes into a single list item through BinsTabNotesItem.
 */
@Composable
fun LazyItemScope.NoteList(notes: JSONArray) = with(BinsTabNotesItem(notes)) { invoke() }

// StephTab's Send: a blank question, or one asked while an answer is pending, is ignored. Otherwise
// the question joins the list, the box empties and stephSend fetches the answer, which clears the
// pending flag and adds the reply.
fun SendMessageAction(q: SnapshotStateList<Pair<String, String>>, scope: CoroutineScope, input: MutableState<String>,
                      loading: MutableState<Boolean>, act: MainActivity, l: L) {
    val text = input.value.trim()
    if (text.isEmpty() || loading.value) return
    q.add("user" to text)
    input.value = ""
    // The flag is set before the launch, so a second tap is already refused by the check above.
    loading.value = true
    scope.launch { stephSend(q, act, l, loading) }
}

// StephTab's list: the greeting, one item a message, and the typing indicator while an answer is
// pending.
fun LazyListScope.MessageItemContent(q: SnapshotStateList<Pair<String, String>>, l: L, loading: MutableState<Boolean>) {
    // The greeting always comes first, which is why StephTab scrolls to index q.size to reach the
    // newest message.
    item { stephTabHeader(l) }
    items(q.size) { index -> stephTabItem(q, index) }
    if (loading.value) item { stephTabLoadingItem() }
}

@Composable
fun LazyItemScope.stephTabHeader(l: L) = StephTabIntro(l)(this)

/**
 * Draws message index of q through StephTabMessageItem.
 */
@Composable
fun LazyItemScope.stephTabItem(q: List<Pair<String, String>>, index: Int) = StephTabMessageItem(q)(this, index)

// Typing indicator while Steph's answer is pending.
@Composable
fun stephTabLoadingItem() = Text("Mia…", Modifier.padding(4.dp), color = muted)

/**
 * Plain reads and writes of the question box and the pending flag, used by stephTabLambda295 to
 * stephTabLambda299.
 */
fun stephTabLambda287(input: MutableState<String>) = input.value
fun stephTabLambda288(input: MutableState<String>, value: String) { input.value = value }
fun stephTabLambda290(pending: MutableState<Boolean>) = pending.value
fun stephTabLambda291(pending: MutableState<Boolean>, value: Boolean) { pending.value = value }

// What ClientLogin calls to send and check the code: the server's "code" and "login" actions.
// A successful login leaves the session token in the activity's Api.
class Backend(private val act: MainActivity) {
    /**
     * error is null on success; otherwise it is the reply's msg.
     */
    class Reply(val error: String?)

    /**
     * lang uses the same preference and default as rememberLang. The contact key is email when
     * email is non-null, otherwise phone.
     */
    private fun body(phone: String?, email: String?) = JSONObject()
        .put("lang", act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("lang", if (Locale.getDefault().language == "af") "af" else "en"))
        .put(if (email != null) "email" else "phone", email ?: phone)

    /**
     * Only ok decides success; the rest of the reply is dropped.
     */
    private fun reply(r: JSONObject) = Reply(if (r.optBoolean("ok")) null else r.optString("msg"))

    /**
     * done runs in the caller's coroutine as soon as the reply is in.
     */
    suspend fun sendCode(phone: String?, email: String?, done: (Reply) -> Unit) = done(reply(act.api.post("code", body(phone, email))))

    suspend fun verifyCode(phone: String?, email: String?, code: String, done: (Reply) -> Unit) {
        /**
         * device is the manufacturer and the model joined by a space; role marks the login as a
         * client's.
         */
        val r = act.api.post("login", body(phone, email).put("role", "client").put("code", code).put("device", Build.MANUFACTURER + " " + Build.MODEL))
        /**
         * The token is stored only when ok is set, and before done runs, so ClientLogin's onIn
         * finds it in place.
         */
        if (r.optBoolean("ok")) act.api.setToken(r.getString("token"))
        done(reply(r))
    }
}

// ---- the release build's names for ClientKt's lambdas
@Suppress("UNCHECKED_CAST")
fun <T> MutableState<*>.of() = this as MutableState<T>

/**
 * changed is accepted and not used, here and in the next seven; each draws the same composable as
 * a direct call.
 */
@Composable fun sectionLambda246(label: String, changed: Int) = Section(label)
@Composable fun clientLoginLambda46(act: MainActivity, onBack: () -> Unit, onIn: (String) -> Unit, changed: Int) = ClientLogin(act, onBack, onIn)
@Composable fun bookTabLambda186(act: MainActivity, l: L, onBooked: () -> Unit, changed: Int) = BookTab(act, l, onBooked)
@Composable fun bookTabLambda189(act: MainActivity, l: L, onBooked: () -> Unit, changed: Int) = BookTab(act, l, onBooked)
@Composable fun bookTabLambda245(act: MainActivity, l: L, onBooked: () -> Unit, changed: Int) = BookTab(act, l, onBooked)
@Composable fun notesTabLambda258(act: MainActivity, l: L, changed: Int) = NotesTab(act, l)
@Composable fun rateBoxLambda284(act: MainActivity, l: L, ref: String, changed: Int) = RateBox(act, l, ref)
@Composable fun payRowLambda248(selected: Boolean, text: String, onClick: () -> Unit, changed: Int) = PayRow(selected, text, onClick)

// BinCard: track, collect, swap, keep longer, and the request dialog's Send.
fun binCardLambda86(act: MainActivity, b: JSONObject) = act.open(b.optString("track"))
/**
 * These three set the card's request kind, which opens RequestDialog with that kind.
 */
fun binCardLambda88(request: MutableState<*>) { request.of<String?>().value = "collect" }
fun binCardLambda90(request: MutableState<*>) { request.of<String?>().value = "swap" }
fun binCardLambda93(request: MutableState<*>) { request.of<String?>().value = "extend" }
/**
 * The request is cleared first, which closes the dialog, and then the send is launched. kind comes
 * from the caller, not from the request state.
 */
fun binCardLambda98(scope: CoroutineScope, request: MutableState<*>, l: L, act: MainActivity, b: JSONObject, kind: String,
                    reload: () -> Unit, message: MutableState<*>, date: String, note: String) {
    request.of<String?>().value = null
    scope.launch { sendBinRequest(act, l, b, kind, date, note, reload, message.of()) }
}

// BookTab: result screen, address prefill, day picked, slot, field edits, payment, terms.
fun bookTabLambda183(onBooked: () -> Unit, done: MutableState<*>) { done.of<JSONObject?>().value = null; onBooked() }
/**
 * Fills the address from one saved-address object; missing keys become empty strings.
 */
fun bookTabLambda190(a: JSONObject, no: MutableState<*>, street: MutableState<*>, suburb: MutableState<*>) {
    no.of<String>().value = a.optString("no"); street.of<String>().value = a.optString("street"); suburb.of<String>().value = a.optString("suburb")
}
/**
 * The same steps as BookTab's date pick: set the date, clear slot and quote, then requote with the
 * states.
 */
fun bookTabLambda193(scope: CoroutineScope, date: MutableState<*>, act: MainActivity, l: L, pkg: MutableState<*>, code: MutableState<*>, email: MutableState<*>,
                     phone: MutableState<*>, quote: MutableState<*>, msg: MutableState<*>, slot: MutableState<*>, d: String) {
    date.of<String>().value = d; slot.of<String>().value = ""; quote.of<JSONObject?>().value = null
    scope.launch { bookTabRequote(act, l, date.of(), pkg.of(), code.of(), email.of(), phone.of(), quote.of(), msg.of(), slot.of()) }
}
/**
 * Stores the slot's id, which the chip with the same id then shows as selected.
 */
fun bookTabLambda196(s: JSONObject, slot: MutableState<*>) { slot.of<String>().value = s.optString("id") }
/**
 * These seven field setters store the value unchanged into a String state.
 */
fun bookTabLambda200(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda202(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda207(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda215(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda221(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda223(state: MutableState<*>, value: String) { state.of<String>().value = value }
fun bookTabLambda231(state: MutableState<*>, value: String) { state.of<String>().value = value }
/**
 * Sets the payment method to "eft".
 */
fun bookTabLambda227(pay: MutableState<*>) { pay.of<String>().value = "eft" }
/**
 * Flips the agree flag, which must hold a Boolean.
 */
fun bookTabLambda229(agree: MutableState<*>) { agree.of<Boolean>().value = !agree.of<Boolean>().value }

// RateBox's Send: the rating goes to the server through rateBoxSend.
fun rateBoxLambda279(scope: CoroutineScope, busy: MutableState<*>, err: MutableState<*>, act: MainActivity, ref: String, l: L,
                     stars: MutableState<*>, comment: MutableState<*>, sent: MutableState<*>) {
    // busy goes on and err is cleared before the launch; rateBoxSend receives stars, comment,
    // busy, sent and err as states.
    busy.of<Boolean>().value = true; err.of<String>().value = ""
    scope.launch { act.rateBoxSend(ref, l, stars.of(), comment.of(), busy.of(), sent.of(), err.of()) }
}

// The notification permission's answer is ignored; push registration runs either way.
fun clientHomeLambda65(granted: Boolean) {}

/**
 * Shows one note by handing NotesTabItemCard a one-element list and index 0.
 */
@Composable
fun LazyItemScope.noteItem(n: JSONObject) = NotesTabItemCard(listOf(n), 0)

// ClientLogin's state, as the release build's login steps read and set it.
fun setClientLoginBusy(busy: MutableState<Boolean>, value: Boolean) { busy.value = value }
fun setLoginMessage(msg: MutableState<String>, value: String) { msg.value = value }
fun setCodeSent(sent: MutableState<Boolean>, value: Boolean) { sent.value = value }
fun setUseEmail(useEmail: MutableState<Boolean>, value: Boolean) { useEmail.value = value }
fun clientLoginCode(code: MutableState<String>) = code.value
fun setLoginCode(code: MutableState<String>, value: String) { code.value = value }

// ClientLogin's EN chip, phone and e-mail fields, channel switch and "Send a new code", under the
// release build's names.
fun clientLoginLambda25(af: MutableState<*>, act: MainActivity) = clientLoginSelectEnglish(af.of(), act)
/**
 * The phone is cut to 15 characters through clientLoginPhoneChanged.
 */
fun clientLoginLambda30(phone: MutableState<String>, value: String) = clientLoginPhoneChanged(phone, value)
/**
 * The email is cut to 120 characters and is not trimmed.
 */
fun clientLoginLambda32(email: MutableState<String>, value: String) { email.value = value.take(120) }
fun clientLoginLambda36(useEmail: MutableState<*>, err: MutableState<*>) = clientLoginToggleMethod(useEmail.of(), err.of())
fun clientLoginLambda42(codeSent: MutableState<*>, code: MutableState<*>, err: MutableState<*>) = clientLoginBack(codeSent.of(), code.of(), err.of())

// ---- what the release build's lambda classes call on ClientKt, joined to the source above
private fun <T> MutableState<T>.put(value: T): Any { this.value = value; return Unit }

// Field setters of the client forms: each sets its state to the typed value.
fun setName(state: MutableState<String>, value: String): Any = state.put(value)
fun setPhone(state: MutableState<String>, value: String): Any = state.put(value)
fun setEmail(state: MutableState<String>, value: String): Any = state.put(value)
fun setAddress(state: MutableState<String>, value: String): Any = state.put(value)
fun setSuburb(state: MutableState<String>, value: String): Any = state.put(value)
fun setCity(state: MutableState<String>, value: String): Any = state.put(value)
fun setNotes(state: MutableState<String>, value: String): Any = state.put(value)
fun setChecked(state: MutableState<Boolean>, value: Boolean): Any = state.put(value)
fun setSize(state: MutableState<String>, value: String): Any = state.put(value)
fun setDate(state: MutableState<String>, value: String): Any = state.put(value)
fun setTime(state: MutableState<String>, value: String): Any = state.put(value)
fun setPassword(state: MutableState<String>, value: String): Any = state.put(value)
fun setCode(state: MutableState<String>, value: String): Any = state.put(value)
fun setSearch(state: MutableState<String>, value: String): Any = state.put(value)
fun setReference(state: MutableState<String>, value: String): Any = state.put(value)
fun setCompany(state: MutableState<String>, value: String): Any = state.put(value)

// BookTab: a waste type chip picks its English key.
fun selectWasteType(cat: MutableState<String>, key: String): Any = cat.put(key)

// BookTab: the rental terms in a plain dialog.
fun showTerms(act: MainActivity, inf: JSONObject): Any =
    AlertDialog.Builder(act).setMessage(inf.optString("terms")).setPositiveButton(android.R.string.ok, null).show()

// BookTab's result screen: clears the result, then runs onBooked.
fun dismissAndRun(onBooked: () -> Unit, done: MutableState<*>): Any = bookTabLambda183(onBooked, done)

// BinCard: the pay button opens the bin's pay link.
fun openPayLink(act: MainActivity, b: JSONObject): Any = act.open(b.optString("pay_link"))

// RateBox: the Google review link (the click is recorded, the tab opens).
fun onReviewLinkClick(scope: CoroutineScope, act: MainActivity, ref: String): Any = openReviewLink(scope, act, ref)

// ClientLogin: the EN and AF chips set the language and remember it.
fun onEnglishClick(af: MutableState<Boolean>, act: MainActivity): Any = clientLoginSelectEnglish(af, act)
fun onAfrikaansClick(af: MutableState<Boolean>, act: MainActivity): Any = clientLoginSelectAfrikaans(af, act)

// ClientLogin: switch between phone and e-mail; back from the code step.
fun toggleLoginMethod(useEmail: MutableState<Boolean>, err: MutableState<String>): Any = clientLoginToggleMethod(useEmail, err)
fun loginBack(codeSent: MutableState<Boolean>, code: MutableState<String>, err: MutableState<String>): Any = clientLoginBack(codeSent, code, err)

// ClientHome: the delete dialog stays open while the account is being deleted.
fun dismissDeleteDialog(deleting: MutableState<Boolean>, askDelete: MutableState<Boolean>): Any =
    if (!deleting.value) askDelete.put(false) else Unit

// StephTab's message list (q is the release build's message list).
fun stephMessageList(q: R.q_2<Pair<String, String>>, l: L, loading: MutableState<Boolean>, scope: LazyListScope): Any =
    stephTabLambda295(q, l, loading, scope)

// Restarts (release build): draw the composable again; changed is the caller's change mask.
@Composable
fun clientHome(act: MainActivity, name: String, logout: () -> Unit, changed: Int): Any { ClientHome(act, name, logout); return Unit }
@Composable
fun showBinsTab(act: MainActivity, l: L, obj: JSONObject?, msg: String, reload: () -> Unit, changed: Int): Any { BinsTab(act, l, obj, msg, reload); return Unit }
@Composable
fun drawMainTab(act: MainActivity, l: L, changed: Int): Any { return stephTabLambda303(act, l, changed) }

// ClientHome's menu: call the office, WhatsApp, language (onLanguage), log out (onLogout), delete
// account (onDeleteAccount). Each item closes the menu before its action.
object `ClientKt$ClientHome$8$2$4` {
    /**
     * Closes the menu, then asks the activity to call the fixed office number.
     */
    @JvmStatic fun onCall(menu: MutableState<Boolean>, act: MainActivity): Any { menu.value = false; return act.call("0110000000") }

    /**
     * Closes the menu, then opens WhatsApp to the same number through the activity.
     */
    @JvmStatic fun onWhatsapp(menu: MutableState<Boolean>, act: MainActivity): Any { menu.value = false; return act.whatsapp("0110000000") }

    @JvmStatic fun onLanguage(menu: MutableState<Boolean>, activity: MainActivity, afS: MutableState<Boolean>): Any {
        menu.value = false
        // The saved value is read after the flip, so it always matches the new state.
        afS.value = !afS.value
        // Persist the chosen language
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit()
            .putString("lang", if (afS.value) "af" else "en").apply()
        return Unit
    }

    /**
     * The menu closes before logout runs.
     */
    @JvmStatic fun onLogout(logout: () -> Unit, menu: MutableState<Boolean>): Any { menu.value = false; return logout() }

    /**
     * Closes the menu and sets delAsk, which is the flag that shows the delete dialog.
     */
    @JvmStatic fun onDeleteAccount(menu: MutableState<Boolean>, delAsk: MutableState<Boolean>): Any { menu.value = false; return delAsk.put(true) }
}

// RequestDialog's Send: reads date and note at click time; only the note is trimmed, so an empty
// date passes unchanged.
object `ClientKt$RequestDialog$1` {
    @JvmStatic fun onConfirm(onOk: (String, String) -> Unit, date: MutableState<String>, note: MutableState<String>): Any =
        onOk(date.value, note.value.trim())
}

// RequestDialog's body: the day button (onPickDay), the day picked (onDayPicked), the note (onNoteChange).
object `ClientKt$RequestDialog$4` {
    @JvmStatic fun onPickDay(act: MainActivity, b: JSONObject, date: MutableState<String>): Any {
        // The bin's date_out caps the picker and no earliest is given, so the choice runs from
        // today up to date_out. An empty date_out leaves no upper limit, and a date_out not after
        // today is skipped by pickDate.
        val startSource = b.optString("date_out").ifEmpty { null }
        return pickDate(act, null, startSource) { choice -> onDayPicked(date, choice) }
    }

    /**
     * Stores the chosen yyyy-MM-dd day; onConfirm reads it when Send is tapped.
     */
    @JvmStatic fun onDayPicked(date: MutableState<String>, choice: String): Any = date.put(choice)

    /**
     * Edits past 300 characters are cut to the first 300.
     */
    @JvmStatic fun onNoteChange(note: MutableState<String>, text: String): Any = note.put(text.take(300))
}

// ---- what the release build's top bar and tab bar (ClientHomeTopBar*, ClientHomeNavBarContent) use

fun isMenuOpen(menu: MutableState<Boolean>): Boolean = menu.value
fun setHomeFlag(busy: MutableState<Boolean>, value: Boolean) { busy.value = value }
fun clientHomeTab(tab: MutableState<Int>): Int = tab.value
fun setClientHomeTab(tab: MutableState<Int>, value: Int) { tab.value = value }

// One-state clicks of the bars: 1 opens the menu, 2 closes it, 3 to 6 pick tabs 0 to 3.
class DelegateClickAction(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    override fun invoke() {
        // kind 1 sets the flag true, and any kind of 2 or lower other than 1 sets it false. Kinds
        // 3 to 6 select tab kind − 3, so kind 5 selects tab 2. The state must hold a Boolean for
        // kinds up to 2 and an Int above.
        if (kind <= 2) state.of<Boolean>().value = kind == 1 else setClientHomeTab(state.of(), kind - 3)
    }
}

// The top bar's reload (kind 1, the only one made): busy on, then the load below.
internal class ReloadHomeAction(private val scope: w_2, private val act: MainActivity, private val l: L, private val logout: () -> Unit,
                                 private val busy: c0_2<Boolean>, private val msg: c0_2<String>, kind: Int) : () -> Unit {
    /**
     * kind is accepted but not kept, so every instance acts as the reload.
     */
    override fun invoke() {
        // busy goes on before the reload launches, which disables the button at once.
        ClientHomeTopBarActions.setFlagTrue(busy)
        ClientHomeTopBarActions.launchReload(scope, act, l, logout, busy, msg)
    }
}

// The reload's coroutine: loads home again (a logout reply logs out, a failure shows its message),
// then busy off. The release build's bar holds no home state, so the loaded home is not kept.
internal fun reloadHomeCoroutine(act: MainActivity, l: L, logout: () -> Unit, busy: MutableState<Boolean>, msg: MutableState<String>,
                                 completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit = {
    ClientHomeLoadLaunch(act, l, logout, mutableStateOf(null), msg.of())
    setHomeFlag(busy, false)
}
