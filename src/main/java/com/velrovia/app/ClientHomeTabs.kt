/*
 * Drives the client home screen. A shared tab index chooses which tab composable fills the padded
 * area. Callbacks handed to the tabs reload the home data inside the supplied coroutine scope. The
 * bins tab receives the loaded home JSON and any load error. After a booking, the screen jumps
 * back to the bins tab and refreshes.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

fun reloadHome(
    scope: CoroutineScope,
    act: MainActivity,
    l: L,
    logout: () -> Unit,
    home: MutableState<JSONObject?>,
    errorMessage: MutableState<String?>,
) {
    // Returns at once, while the load runs in scope and later writes into home or errorMessage.
    scope.launch { clientHomeLoad(act, l, logout, home, errorMessage) }
}

fun resetTabAndReload(
    scope: CoroutineScope,
    tab: MutableState<Int>,
    act: MainActivity,
    logout: () -> Unit,
    l: L,
    home: MutableState<JSONObject?>,
    errorMessage: MutableState<String?>,
) {
    // Switching to tab 0 first means the bins tab is showing while its fresh data loads.
    tab.value = 0
    scope.launch { clientHomeLoad(act, l, logout, home, errorMessage) }
}

// Screen content: shows the currently selected tab
class ClientHomeTabs(
    private val act: MainActivity,
    private val l: L,
    private val scope: CoroutineScope,
    private val logout: () -> Unit,
    private val tab: MutableState<Int>,
    private val home: MutableState<JSONObject?>,
    private val homeError: MutableState<String?>
) {
    @Composable
    operator fun invoke(
        pad: PaddingValues
    ) {
        Box(Modifier.padding(pad).fillMaxSize()) {
            // Reading tab.value here recomposes the box whenever the tab changes. Any value other
            // than 0, 1 or 2 shows StephTab.
            when (tab.value) {
                // A null load error is passed on as an empty string, and the retry callback
                // reloads through reloadHome.
                0 -> BinsTab(
                    act,
                    l,
                    home.value,
                    homeError.value ?: "",
                    {
                        reloadHome(scope, act, l, logout, home, homeError)
                    },
                )
                1 -> BookTab(act, l, onBooked = { resetTabAndReload(scope, tab, act, logout, l, home, homeError) })
                2 -> NotesTab(act, l)
                else -> StephTab(act, l)
            }
        }
    
    }
}
