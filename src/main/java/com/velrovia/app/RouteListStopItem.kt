/*
 * Renders the stop at list position i as a StopCard, passing on the activity, the future flag and
 * both callbacks unchanged; the lazy item scope is not used.
 */
package com.velrovia.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class RouteListStopItem(private val items: List<JSONObject>, private val act: MainActivity, private val future: Boolean, private val onChanged: () -> Unit, private val onQueued: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        StopCard(act, items[i], future, onChanged, onQueued)
    }
}
