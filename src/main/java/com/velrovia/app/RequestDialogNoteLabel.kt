package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RequestDialogNoteLabel(l: LanguageSettings) {
    // The note may be left blank; RequestDialogSendButton trims it before sending.
    Text(l.localize("Note (optional)", "Nota (opsioneel)"))
}
