/*
 * Draws one bin row of a lazy list. It casts the entry at idx to a JSONObject and hands it to
 * BinCard along with the shared reload callback.
 */
package com.velrovia.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

private class BinsTabItemContent(
    private val items: List<Any>,
    private val act: MainActivity,
    private val l: L,
    private val reload: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(idx: Int) {
        BinCard(act, l, items[idx] as JSONObject, reload)
    }
}
