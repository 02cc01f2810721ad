package com.velrovia.app

import H.S_2
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun drawSection(label: String, changed: Int) {
    sectionLambda246(label, changed)
}

@Composable
fun drawClientLogin(activity: MainActivity, onBack: () -> Unit, onValue: (String) -> Unit, changed: Int) {
    clientLoginLambda46(activity, onBack, onValue, changed)
}

fun onStephTextChanged(state: MutableState<String>, value: String) {
    stephTabLambda297(state, value)
}

fun bindCardAction(state: MutableState<*>) {
    binCardLambda88(state)
}

fun bookTabToggle(state: MutableState<*>) {
    bookTabLambda229(state)
}

fun clientLoginSubmit(
    scope: CoroutineScope,
    email: MutableState<*>,
    password: MutableState<*>,
    activity: MainActivity,
    l: LanguageSettings,
    state3: MutableState<*>,
    state4: MutableState<*>,
    state5: MutableState<*>,
    state6: MutableState<*>
) {
    clientLoginLambda34(scope, email, password, activity, l, state3, state4, state5, state6)
}

fun bookTabSearchFieldChanged(state: MutableState<*>, value: String) {
    bookTabLambda202(state, value)
}

fun bookTabFilterFieldChanged(state: MutableState<*>, value: String) {
    bookTabLambda215(state, value)
}

fun clientLoginEmailChanged(state: MutableState<String>, value: String) {
    clientLoginLambda32(state, value)
}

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
) {
    rateBoxLambda279(scope, state, state1, activity, text, l, state3, state4, state5)
}

fun clientLoginPasswordChanged(state: MutableState<String>, value: String) {
    clientLoginLambda30(state, value)
}

fun bookTabNoteChanged(state: MutableState<*>, value: String) {
    bookTabLambda207(state, value)
}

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
) {
    bookTabLambda193(
        scope, state, activity, l, state1, state3, state4, state5, state6,
        state7, state8, value
    )
}

fun bookTabStatusChanged(state: MutableState<*>, value: String) {
    bookTabLambda223(state, value)
}

fun binCardToggle(state: MutableState<*>) {
    binCardLambda93(state)
}

fun stephTabList(
    q: SnapshotStateList<Pair<String, String>>,
    l: LanguageSettings,
    state: MutableState<Boolean>,
    scope: LazyListScope
) {
    stephTabLambda295(q, l, state, scope)
}

@Composable
fun drawBookTab(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int) {
    bookTabLambda245(activity, l, action, changed)
}

@Composable
fun drawNotesTab(activity: MainActivity, l: LanguageSettings, changed: Int) {
    notesTabLambda258(activity, l, changed)
}

fun binCardClear(state: MutableState<*>) {
    binCardLambda90(state)
}

fun clientLoginOpenAccount(state: MutableState<*>, activity: MainActivity) {
    clientLoginLambda25(state, activity)
}

fun bookTabSearchChanged(state: MutableState<*>, value: String) {
    bookTabLambda200(state, value)
}

fun bookTabLoad(json: JSONObject, state: MutableState<*>, state1: MutableState<*>, state3: MutableState<*>) {
    bookTabLambda190(json, state, state1, state3)
}

fun bookTabRefresh(state: MutableState<*>) {
    bookTabLambda227(state)
}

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
) {
    clientLoginLambda40(scope, state, activity, onValue, l, state1, state3, state4, state5, state6)
}

@Composable
fun drawBookList(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int) {
    bookTabLambda186(activity, l, action, changed)
}

fun clientLoginValidate(state: MutableState<*>, state1: MutableState<*>, state3: MutableState<*>) {
    clientLoginLambda42(state, state1, state3)
}

fun clientLoginRegister(state: MutableState<*>, state1: MutableState<*>) {
    clientLoginLambda36(state, state1)
}

@Composable
fun drawBook(activity: MainActivity, l: LanguageSettings, action: () -> Unit, changed: Int) {
    bookTabLambda189(activity, l, action, changed)
}

fun openReviewLink(scope: CoroutineScope, activity: MainActivity, text: String) {
    rateBoxLambda281(
        scope, activity,
        "https://search.google.com/local/writereview?placeid=PLACE_ID_PLACEHOLDER", text
    )
}

fun bookTabItem(action: () -> Unit, state: MutableState<*>) {
    bookTabLambda183(action, state)
}

fun drawClientHome(flag: Boolean) {
    clientHomeLambda65(flag)
}

fun bookTabDetail(json: JSONObject, state: MutableState<*>) {
    bookTabLambda196(json, state)
}

fun drawBinsTab(
    json: JSONObject,
    label: String,
    list: ArrayList<JSONObject>,
    l: LanguageSettings,
    activity: MainActivity,
    action: () -> Unit,
    scope: LazyListScope
) {
    binsTabLambda74(json, label, list, l, activity, action, scope)
}

fun bookTabTitleChanged(state: MutableState<*>, value: String) {
    bookTabLambda221(state, value)
}

fun drawBinCard(activity: MainActivity, bin: JSONObject) {
    binCardLambda86(activity, bin)
}

@Composable
fun drawStephTab(activity: MainActivity, l: LanguageSettings, changed: Int) {
    stephTabLambda303(activity, l, changed)
}

fun bookTabNoteSaved(state: MutableState<*>, value: String) {
    bookTabLambda231(state, value)
}

@Composable
fun drawRateBox(activity: MainActivity, l: LanguageSettings, text: String, changed: Int) {
    rateBoxLambda284(activity, l, text, changed)
}

fun stephTabLambda295(
    q: SnapshotStateList<Pair<String, String>>,
    l: LanguageSettings,
    state: MutableState<Boolean>,
    scope: LazyListScope
) {
    // The header always comes first and the loading item, when shown, comes last, after one item
    // per message.
    scope.item { stephTabHeader(l) }
    scope.items(q.size) { index -> stephTabItem(q, index) }
    // Shows the typing indicator while a reply is pending.
    if (stephTabLambda290(state)) {
        scope.item { stephTabLoadingItem() }
    }
}

fun stephTabLambda297(state: MutableState<String>, it: String) {
    // Input is cut to its first 500 characters on every change, so the field can never hold more
    // than that.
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
    // Blank or whitespace-only input is ignored, as is a send while a reply is still pending, so
    // at most one reply is awaited at a time.
    if (length == 0 || stephTabLambda290(state1)) {
        return
    }
    // The message is tagged "user" so the list can tell sent messages apart from the other entries
    // it holds.
    q.add(Pair("user", text))
    // The input is cleared only after its trimmed text has been stored in the message list.
    stephTabLambda288(state, "")
    stephTabLambda291(state1, true)
    // The pending flag is cleared from a coroutine in the given scope, so the loading item stays
    // visible until that coroutine runs.
    scope.launch { stephTabLambda291(state1, false) }
}

@Composable
fun stephTabLambda303(activity: MainActivity, l: LanguageSettings, changed: Int) {
    StephTab(activity, l)
}

fun niceDate(iso: String, l: LanguageSettings): String {
    var result = iso
    try {
        // Parsing uses a fixed US locale so the numeric input reads the same whatever the device
        // locale is. Any parse failure is caught below and leaves iso unchanged.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(iso)!!
        // Output is a short weekday, day number and short month name, in Afrikaans or English for
        // South Africa depending on l.af.
        result = SimpleDateFormat("EEE d MMM", if (l.af) Locale("af", "ZA") else Locale("en", "ZA"))
            .format(date)
    } catch (e: Exception) {
        // Unparseable dates are shown as given.
    }
    return result
}

@Composable
fun payRowAction(flag: Boolean, label: String, action: () -> Unit, changed: Int) {
    payRowLambda248(flag, label, action, changed)
}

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

fun pickDate(act: MainActivity, earliest: String?, latest: String?, onPick: (String) -> Unit) {
    // Parses a yyyy-MM-dd date to epoch milliseconds.
    fun ms(date: String): Long? = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)?.time

    val instance = Calendar.getInstance()
    // DatePicker months run from zero, so one is added before building the yyyy-MM-dd string
    // passed to onPick. The dialog opens on today's date.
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
        val number = ms(earliest)
        if (number != null) {
            dialog.datePicker.minDate = number
        } else {
            // The minimum sits one second before now, so today itself stays pickable.
            dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
    } else {
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
    }
    if (latest != null) {
        val number = ms(latest)
        if (number != null) {
            // The maximum is set only when it falls after the minimum, so the pickable range never
            // ends before it starts; otherwise the picker keeps no upper bound.
            if (number > dialog.datePicker.minDate) {
                dialog.datePicker.maxDate = number
            }
        }
    }
    dialog.show()
}

@Composable
fun rememberLang(act: MainActivity): MutableState<Boolean> {
    // The stored language is read once, when this composable first runs; later changes to the
    // saved preference are not picked up until the remembered state itself is changed.
    return remember {
        mutableStateOf(
            act.getSharedPreferences("velrovia", 0)
                .getString("lang", if (Locale.getDefault().language == "af") "af" else "en") == "af"
        )
    }
}
