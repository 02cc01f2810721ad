/*
 * Renders the placeholder row a lazy bins list shows when no bins exist. It passes an English and
 * a second wording to l.t and draws the text muted with 16dp padding.
 */
package com.velrovia.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

private class BinsTabEmptyItem(private val l: L) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            l.t("No bins yet. Tap Book to order one.", "Nog geen skips nie. Tik Bespreek om een te bestel."),
            Modifier.padding(16.dp), color = muted
        )
    }
}
