package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Shows the language the user can switch to. */
internal class ClientHomeLanguageText(private val afS: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // When afS is true, Afrikaans is active, so the label offers English instead.
        Text(if (afS.value) "English" else "Afrikaans")
    }
}
