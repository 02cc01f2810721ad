/*
 * Draws the driver's main screen from shared Compose states: an outbox notice, then the route view
 * or the fuel view, chosen by the tab state. On the route view, two chips switch tomorrowDelegate
 * between today and the next workday, and a day button writes "start" or "finish" into
 * odoDialogDelegate for whatever observes that state. The route, loading flag and message are read
 * from the same states that loadDriverHome writes, and the route list's refresh callback launches
 * that loader again in the given scope. Callbacks from child views set the waiting count from
 * Outbox.count, so the notice stays current.
 */
package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Main content of the driver's screen.
internal class DriverHomeContent(
    private val act: MainActivity,
    private val waitingDelegate: MutableState<Int>,
    private val tabDelegate: MutableState<Int>,
    private val tomorrowDelegate: MutableState<Boolean>,
    private val trackingDelegate: MutableState<Boolean>,
    private val odoDialogDelegate: MutableState<String?>,
    private val loadingDelegate: MutableState<Boolean>,
    private val routeDelegate: MutableState<JSONObject?>,
    private val msgDelegate: MutableState<String>,
    private val scope: CoroutineScope,
    private val logout: () -> Unit,
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(pad: PaddingValues) {
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Reading the state here makes this composition depend on it, so the notice appears or
            // goes away as the outbox count changes; a count of zero or below hides it.
            val waiting = waitingDelegate.value
            // Notice of sends still waiting in the outbox.
            if (waiting > 0) {
                Box(Modifier.fillMaxWidth().background(Color(0xFFFFF3C4)).padding(10.dp)) {
                    // The count comes first and is followed by fixed message text, so a count of 3
                    // shows as 3 and then that text.
                    val wTxt = waitingDelegate.value.toString() + " ding(e) wag vir internet – dit stuur vanself as daar sein is."
                    Text(wTxt, fontSize = 14.sp)
                }
            }
            val tab = tabDelegate.value
            // Tab 0 is the route view; any other value, not only 1, falls through to the fuel tab
            // in the else branch.
            if (tab == 0) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val tomorrow = tomorrowDelegate.value
                    // remember keeps one lambda instance across recompositions, and that lambda
                    // writes to the delegate captured at first composition; the tomorrow chip's
                    // lambda works the same way.
                    val onTodayClick = remember { { tomorrowDelegate.value = false } }
                    FilterChip(
                        selected = !tomorrow,
                        onClick = onTodayClick,
                        label = DriverHomeLabels.todayLabel,
                    )

                    val isTomorrow = tomorrowDelegate.value
                    val onTomorrowClick = remember { { tomorrowDelegate.value = true } }
                    FilterChip(
                        selected = isTomorrow,
                        onClick = onTomorrowClick,
                        label = DriverHomeLabels.nextWorkdayLabel,
                    )

                    Spacer(Modifier.weight(1f))
                    // Start/end of the day: opens the odometer dialog.
                    if (!tomorrowDelegate.value) {
                        if (!trackingDelegate.value) {
                            val onStartClick = remember { { odoDialogDelegate.value = "start" } }
                            Button(
                                onClick = onStartClick,
                                colors = ButtonDefaults.buttonColors(containerColor = Yellow, contentColor = Ink),
                                content = DriverHomeLabels.startDayLabel,
                            )
                        } else {
                            val onFinishClick = remember { { odoDialogDelegate.value = "finish" } }
                            OutlinedButton(
                                onClick = onFinishClick,
                                content = DriverHomeLabels.endDayLabel,
                            )
                        }
                    }
                }
                // The bar shows only while nothing is loaded yet; once a route is held, a reload
                // keeps the old list on screen and shows no bar here.
                if (loadingDelegate.value && routeDelegate.value == null) {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                val msg = msgDelegate.value
                // An empty message shows no note box.
                if (msg.length > 0) {
                    Box(Modifier.padding(12.dp)) {
                        Note(msgDelegate.value)
                    }
                }
                // Nothing below the chips is drawn until a route object is present; the list
                // receives the current day choice and loading flag along with both callbacks.
                routeDelegate.value?.let { d ->
                    RouteList(
                        act,
                        d,
                        tomorrowDelegate.value,
                        loadingDelegate.value,
                        { scope.launch { loadDriverHome(act, logout, loadingDelegate, waitingDelegate, tomorrowDelegate, routeDelegate, msgDelegate) } },
                        { waitingDelegate.value = Outbox.count(act) },
                    )
                }
            } else {
                // The callback sets the waiting count from Outbox.count, so the notice above
                // reflects sends the fuel tab has queued.
                FuelTab(act) { waitingDelegate.value = Outbox.count(act) }
            }
        }
    }
}
