/*
 * Renders the notes list's placeholder row, shown in place of cards when there are no messages, as
 * one padded line in the muted colour.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.NotesTabEmptyState(
    l: LanguageSettings,
) {
    // localize gets the English wording first and the second-language wording second, so both must
    // be edited together when the message changes.
    Text(
        l.localize(
            "No messages yet. We let you know here when your bin is on its way, delivered, swapped or collected.",
            "Nog geen boodskappe nie. Ons laat jou hier weet wanneer jou skip op pad is, afgelewer, omgeruil of gehaal is.",
        ),
        modifier = Modifier.padding(12.dp),
        color = muted,
    )
}
