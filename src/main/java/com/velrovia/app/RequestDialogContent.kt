package com.velrovia.app

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RequestDialogContent(
    onOk: (String, String) -> Unit,
    date: MutableState<String>,
    note: MutableState<String>,
    l: LanguageSettings,
) {
    Button(onClick = remember(onOk) { { `ClientKt$RequestDialog$1`.onConfirm(onOk, date, note) } }) {
        Text(l.localize("Send", "Stuur"))
    }
}
