/*
 * Builds the five overflow menu entries: calling and messaging the office, switching language,
 * logging out and asking to delete the account. Every click first sets menu to false so the
 * dropdown closes, then runs its own action on the shared state or the activity.
 */
package com.velrovia.app

import android.content.Context
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Items of the client home overflow menu. */
internal class ClientHomeMenuContent(
    private val activity: MainActivity,
    private val afS: MutableState<Boolean>,
    private val logout: () -> Unit,
    private val lang: LanguageSettings,
    private val menu: MutableState<Boolean>,
    private val delAsk: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        DropdownMenuItem(
            text = { ClientHomeCallOfficeText(lang)() },
            onClick = { menu.value = false
                activity.call("0110000000") })
        DropdownMenuItem(
            text = { ClientHomeWhatsAppText(lang)() },
            onClick = { menu.value = false
                activity.whatsapp("0110000000") })
        DropdownMenuItem(
            text = { ClientHomeLanguageText(afS)() },
            onClick = { menu.value = false
                afS.value = !afS.value
                // Persist the chosen language
                activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE).edit()
                    .putString("lang", if (afS.value) "af" else "en").apply()
            })
        DropdownMenuItem(
            text = { ClientHomeLogOutText(lang)() },
            onClick = { menu.value = false
                logout() })
        DropdownMenuItem(
            text = { ClientHomeDeleteAccountText(lang)() },
            onClick = { menu.value = false
                delAsk.value = true
            })
    }
}
