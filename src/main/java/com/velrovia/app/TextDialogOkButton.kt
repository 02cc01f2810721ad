/*
 * OK button that passes the trimmed text to onOk and stays disabled while the text is empty or
 * only whitespace.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun textDialogOkButton(onOk: (String) -> Unit, v: MutableState<String>) {
    // The lambda reads v.value when clicked, so the latest text is trimmed and sent.
    val onConfirm = remember(onOk) { {
                            onOk(v.value.trim())
                        }
        }

    TextButton(
        onClick = onConfirm,
        content = { Text("OK") },
        enabled = !v.value.isBlank()
    )
}
