package com.velrovia.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

internal fun clientLoginBody(
    l: LanguageSettings,
    isEmail: androidx.compose.runtime.MutableState<Boolean>,
    email: androidx.compose.runtime.MutableState<String>,
    phone: androidx.compose.runtime.MutableState<String>,
): JSONObject {
    // Only one contact key is sent, chosen by isEmail. The other field's text is ignored.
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
    val body = clientLoginBody(l, isEmail, email, phone)
    try {
        api.post("/api/auth/request", body)
        codeSent.value = true
        loading.value = false
    } catch (e: Exception) {
        // An exception with no message leaves the error empty.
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
        // Reuses the request body, so registration carries the same language and the same single
        // contact key as the code request, plus the code.
        val resp = api.post("/api/auth/register", clientLoginBody(l, isEmail, email, phone)
            .put("code", code.value))
        submitting.value = false
        code.value = ""
        // The token is stored before navigating, so the "home" screen starts with the new session
        // in place. On failure the code is kept so the user can correct it.
        api.setToken(resp.getString("token"))
        onDone("home")
    } catch (e: Exception) {
        submitting.value = false
        error.value = e.message ?: ""
    }
}

// Language switch: remembers the choice in the app preferences.
private fun clientLoginSelectEnglish(afrikaans: MutableState<Boolean>, activity: MainActivity) {
    afrikaans.value = false
    activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("lang", "en").apply()
}

private fun clientLoginSelectAfrikaans(afrikaans: MutableState<Boolean>, activity: MainActivity) {
    afrikaans.value = true
    activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("lang", "af").apply()
}

private fun clientLoginPhoneChanged(phone: MutableState<String>, it: String) {
    // Longer input is cut to 15 characters, not rejected.
    phone.value = it.take(15)
}

private fun clientLoginEmailChanged(email: MutableState<String>, it: String) {
    email.value = it.take(120)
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
    // Loading is set and the old error cleared before the request starts, so the UI is already in
    // its waiting state when the coroutine begins.
    loading.value = true
    error.value = ""
    scope.launch { activity.clientLoginSubmitStep(l, isEmail, email, phone, loading, error, codeSent) }
}

private fun clientLoginToggleMethod(isEmail: MutableState<Boolean>, error: MutableState<String>) {
    // Both fields keep their text when switching. Only the active one is sent.
    isEmail.value = !isEmail.value
    error.value = ""
}

// The one-time code keeps only digits, at most six.
private fun clientLoginCodeChanged(code: MutableState<String>, it: String) {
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
    loading.value = true
    scope.launch { activity.clientLoginRegisterStep(onDone, l, email, phone, code, isEmail, loading, error) }
}

// Back from the code step to the contact entry step.
private fun clientLoginBack(codeSent: MutableState<Boolean>, code: MutableState<String>, error: MutableState<String>) {
    codeSent.value = false
    // Clearing the code stops an old code from being resent after the contact details change.
    code.value = ""
    error.value = ""
}

@Composable
fun NotesTab(act: MainActivity, l: LanguageSettings) {
    // neverEqualPolicy makes every assignment trigger recomposition, even when the same array
    // instance is set again.
    val notes = remember { mutableStateOf<JSONArray?>(null, neverEqualPolicy()) }
    LaunchedEffect(Unit) {
        // A response with no "notes" array becomes an empty array, so the screen shows the empty
        // message instead of staying on "Loading…".
        notes.value = act.api.get("notes").optJSONArray("notes") ?: JSONArray()
    }
    val n = notes.value
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // null means not loaded yet. An empty array is a finished load with nothing to show.
        when {
            n == null -> item { Text(l.t("Loading…", "Laai…")) }
            n.length() == 0 -> item {
                Text(l.t("Your messages from your depot will show here.", "Jou boodskappe van jou depot wys hier."), color = Color.Gray)
            }
            else -> {
                // items() needs a List, so the JSONArray is copied into one.
                val list = (0 until n.length()).map { n.getJSONObject(it) }
                items(list) { note -> noteItem(note) }
            }
        }
    }
}

@Composable
fun PayRow(selected: Boolean, text: String, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(text)
    }
}
