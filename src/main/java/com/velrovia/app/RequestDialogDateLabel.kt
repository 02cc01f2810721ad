/*
 * Shows the chosen request date, or an as-soon-as-possible label when none is set.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RequestDialogDateLabel(
    l: LanguageSettings,
    date: MutableState<String>,
) {
    // An empty date means no date was chosen; any other value is formatted by niceDate.
    Text(if (date.value.isEmpty()) l.localize("As soon as possible", "So gou moontlik") else niceDate(date.value, l))
}
