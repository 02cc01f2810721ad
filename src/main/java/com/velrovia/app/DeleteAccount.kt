/*
 * Posts an empty delete_account request and clears busy. On success it closes the confirm dialog
 * and logs out. Otherwise it shows the server's msg or fixed no-internet text.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun deleteAccount(
    act: MainActivity,
    logout: () -> Unit,
    l: L,
    busy: MutableState<Boolean>,
    askDelete: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    val r = act.api.post("delete_account", JSONObject())
    busy.value = false
    if (r.optBoolean("ok")) {
        askDelete.value = false
        logout()
    } else errorMessage.value = r.optString("msg", l.t("No internet – try again.", "Geen internet nie – probeer weer."))
}
