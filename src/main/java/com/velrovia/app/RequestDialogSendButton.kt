/*
 * Draws the Send button, which hands the chosen date and the trimmed note to onOk.
 */
package com.velrovia.app

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RequestDialogSendButton(
    onOk: (String, String) -> Unit,
    date: MutableState<String>,
    note: MutableState<String>,
    l: LanguageSettings,
) {
    // remember(onOk) keeps one click lambda until onOk changes, and it reads date and note when
    // clicked, so it sends their current values.
    Button(onClick = remember(onOk) { { onOk(date.value, note.value.trim()) } }) {
        Text(l.localize("Send", "Stuur"))
    }
}
