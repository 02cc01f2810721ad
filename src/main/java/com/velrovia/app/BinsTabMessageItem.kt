/*
 * Wraps one message string as a lazy-list item drawn by Note.
 */
package com.velrovia.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class BinsTabMessageItem(private val msg: String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Note(msg)
    }
}
