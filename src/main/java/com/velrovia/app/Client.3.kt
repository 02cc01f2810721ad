package com.velrovia.app

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import org.json.JSONObject

@Composable
fun ClientHome(act: MainActivity, name: String, logout: () -> Unit) {
    val scope = rememberCoroutineScope()
    val lang = rememberLang(act)
    // Rebuilt on each recomposition from the current language value.
    val l = LanguageSettings(lang.value)
    var tab by remember { mutableStateOf(0) }
    // Null until the first successful load.
    var home by remember { mutableStateOf<JSONObject?>(null) }
    var msg by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var askDeleteAcct by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }
    // The permission result is ignored; push registration runs either way.
    val notif = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    suspend fun load() {
        val response = act.api.get("home", "&lang=" + l.code)
        // A logout flag ends the session before home or msg are touched.
        if (response.optBoolean("logout")) { logout(); return }
        // A failed response keeps the last good home on screen and only shows the message. Success
        // clears it.
        if (response.optBoolean("ok")) { home = response; msg = "" }
        else msg = response.optString("msg")
    }

    // Keyed on the language, so the first composition and every language switch fetch home again
    // in the new language.
    LaunchedEffect(lang.value) {
        load()
    }
    // Runs once while ClientHome stays composed. POST_NOTIFICATIONS is only a runtime permission
    // from API 33, so older devices skip the prompt. launch does not wait for the answer.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= 33) notif.launch("android.permission.POST_NOTIFICATIONS")
        Push.register(act, act.api)
    }
    if (askDeleteAcct) {
        AlertDialog(
            // The dialog stays open while the account is being deleted.
            onDismissRequest = { if (!deleting) askDeleteAcct = false },
            confirmButton = {
                clientHomeDelete(scope, act, logout, l, deleting, { deleting = it }, { askDeleteAcct = it }, { msg = it })
            },
            dismissButton = {
                clientHomeDeleteCancel(deleting, l) { askDeleteAcct = false }
            },
            title = {
                Text(l.t("Delete your account?", "Skrap jou rekening?"))
            },
            text = {
                Text(l.t("Your app logins, notifications and app messages are deleted at once. Your booking and invoice records stay as the law requires. To use the app again you just log in again.", "Jou app-aantekeninge, kennisgewings en app-boodskappe word dadelik geskrap. Jou bespreking- en faktuurrekords bly soos die wet vereis. Om die app weer te gebruik, teken jy net weer in."))
            }
        )
    }
    Scaffold(
        topBar = {
            clientHomeTopBar(name, scope, act, l, logout, lang, busy, { home = it }, { msg = it }, { busy = it }) { askDeleteAcct = true }
        },
        bottomBar = {
            NavigationBar(containerColor = androidx.compose.ui.graphics.Color.White) {
                clientHomeTabBar(tab, l) { tab = it }
            }
        }
    ) { padding ->
        clientHomeTabs(padding, act, l, scope, logout, tab, home, msg) { tab = it }
    }
}
