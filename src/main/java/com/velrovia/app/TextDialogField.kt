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
                            `UiKt$TextDialog$4`.onTextChange(v, it)
                        }
        },
        singleLine = true
    )
}
