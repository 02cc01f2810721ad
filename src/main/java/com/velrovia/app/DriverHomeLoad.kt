package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Loads the driver's route; the content classes call it.
internal suspend fun loadDriverHome(
    act: MainActivity,
    logout: () -> Unit,
    loading: MutableState<Boolean>,
    waiting: MutableState<Int>,
    tomorrow: MutableState<Boolean>,
    route: MutableState<JSONObject?>,
    msg: MutableState<String>,
) {
    // Forwards every argument unchanged and adds no state handling of its own.
    driverHomeLoad(act, logout, loading, waiting, tomorrow, route, msg)
}
