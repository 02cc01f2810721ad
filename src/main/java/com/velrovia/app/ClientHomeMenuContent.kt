package com.velrovia.app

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
        // Each item closes the menu before its action, so it never stays open behind another app.
        DropdownMenuItem(
            text = { ClientHomeCallOfficeText(lang)() },
            onClick = { `ClientKt$ClientHome$8$2$4`.onCall(menu, activity) })
        DropdownMenuItem(
            text = { ClientHomeWhatsAppText(lang)() },
            onClick = { `ClientKt$ClientHome$8$2$4`.onWhatsapp(menu, activity) })
        DropdownMenuItem(
            text = { ClientHomeLanguageText(afS)() },
            onClick = { `ClientKt$ClientHome$8$2$4`.onSend(menu, activity, afS) })
        DropdownMenuItem(
            text = { ClientHomeLogOutText(lang)() },
            onClick = { `ClientKt$ClientHome$8$2$4`.onDismiss(logout, menu) })
        // This only opens the confirm dialog; deletion starts from that dialog's confirm button.
        DropdownMenuItem(
            text = { ClientHomeDeleteAccountText(lang)() },
            onClick = { `ClientKt$ClientHome$8$2$4`.onToggle(menu, delAsk) })
    }
}
