/*
 * Single-line outlined text field bound to a shared string state, using the given keyboard type
 * and label.
 */
package com.velrovia.app

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun textDialogField(kb: KeyboardType, v: MutableState<String>, label: String) {
    OutlinedTextField(
        value = v.value,
        label = {
                            Text(label)
                        },
        keyboardOptions = KeyboardOptions(keyboardType = kb),
        onValueChange = remember {
        {
                            // Each edit keeps only the first 20 characters, so a 25-character
                            // paste stores characters 1 to 20 and the field never shows more than
                            // 20.
                            v.value = it.take(20)
                        }
        },
        singleLine = true
    )
}
