package com.velrovia.app

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
// The session's handlers, as the release build names them (UiKt.kt).
import com.velrovia.app.`UiKt$SkipApp$1`.onOpen as logout
import com.velrovia.app.`UiKt$SkipApp$1`.saveSession

internal class SkipAppContent(private val act: MainActivity) {
    @Composable
    operator fun invoke() {
        val role = remember { mutableStateOf(act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("role", null)) }
        val name = remember { mutableStateOf(act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("name", "") ?: "") }
        val clientLogin = remember { mutableStateOf(false) }
        Surface(modifier = Modifier.fillMaxSize(), color = bg) {
            // A stored role alone isn't enough: client and driver also need an API token, while
            // office needs none.
            if (role.value != null && (act.api.token != null || role.value == "office")) {
                when (role.value) {
                    "client" -> ClientHome(act, name.value) { logout(role, act) }
                    "driver" -> DriverHome(act, name.value) { logout(role, act) }
                    "office" -> OfficeHome(act) { logout(role, act) }
                    else -> ComingSoon { logout(role, act) }
                }
            } else if (clientLogin.value) {
                // Client login replaces the normal login screen until it is cancelled or succeeds.
                ClientLogin(act, { clientLogin.value = false }) { n -> saveSession(act, role, name, clientLogin, "client", n) }
            } else {
                LoginScreen(act, { clientLogin.value = true }) { r, n -> saveSession(act, role, name, clientLogin, r, n) }
            }
        }
    }
}
