/*
 * Forwards all ten arguments unchanged to bookTabRequote. Its behavior and result are exactly
 * those of that call, with the same states read and written.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

private suspend fun bookTabRequoteSecond(
    act: MainActivity, l: L, date: MutableState<String>, pkg: MutableState<String>,
    code: MutableState<String>, email: MutableState<String>, phone: MutableState<String>,
    quote: MutableState<JSONObject?>, msg: MutableState<String>, slot: MutableState<String>
) = bookTabRequote(act, l, date, pkg, code, email, phone, quote, msg, slot)
