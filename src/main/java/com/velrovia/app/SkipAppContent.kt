/*
 * Chooses the top-level screen from the login state saved in the private "velrovia" preferences,
 * and mirrors that state in Compose memory. A saved role plus a non-null API token picks a home
 * screen for that role. Without them it shows the general login screen or, once its switch is
 * pressed, the client login. Logging in goes through saveSession and logging out through logout;
 * both write the preferences and the states together, so the screen switches at once.
 */
package com.velrovia.app

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SkipAppContent(private val act: MainActivity) {
    @Composable
    operator fun invoke() {
        // These are read from preferences only on first composition; later changes show up here
        // only because saveSession and logout also set the states.
        val role = remember { mutableStateOf(act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("role", null)) }
        val name = remember { mutableStateOf(act.getSharedPreferences("velrovia", Context.MODE_PRIVATE).getString("name", "") ?: "") }
        val clientLogin = remember { mutableStateOf(false) }
        Surface(modifier = Modifier.fillMaxSize(), color = bg) {
            // The office role needs no token. Any other saved role counts as logged in only while
            // act.api.token is non-null, and otherwise falls through to a login screen.
            if (role.value != null && (act.api.token != null || role.value == "office")) {
                when (role.value) {
                    "client" -> ClientHome(act, name.value) { logout(role, act) }
                    "driver" -> DriverHome(act, name.value) { logout(role, act) }
                    "office" -> OfficeHome(act) { logout(role, act) }
                    else -> ComingSoon { logout(role, act) }
                }
            } else if (clientLogin.value) {
                ClientLogin(act, { clientLogin.value = false }) { n -> saveSession(act, role, name, clientLogin, "client", n) }
            } else {
                LoginScreen(act, { clientLogin.value = true }) { r, n -> saveSession(act, role, name, clientLogin, r, n) }
            }
        }
    }

    /**
     * Order matters: the token is captured for the background call before it is nulled here.
     */
    private fun logout(role: MutableState<String?>, activity: MainActivity) {
        LocationService.stop(activity)
        // Server-side logout runs in the background; the local session is cleared right away
        activity.api.token?.let { token -> CoroutineScope(Dispatchers.IO).launch { activity.api.logoutRemote(token) } }
        activity.api.token = null
        // The cached route is dropped so the next user does not see the previous session's stops.
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().remove("route_cache").apply()
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().remove("role").remove("name").apply()
        // Clearing role recomposes the content into a login branch.
        role.value = null
    }

    /**
     * Also resets clientLogin, so that after a later logout the general login screen shows rather
     * than the client one.
     */
    private fun saveSession(activity: MainActivity, role: MutableState<String?>, name: MutableState<String>, clientLogin: MutableState<Boolean>, newRole: String, newName: String) {
        activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit().putString("role", newRole).putString("name", newName).apply()
        role.value = newRole
        name.value = newName
        clientLogin.value = false
    }
}
