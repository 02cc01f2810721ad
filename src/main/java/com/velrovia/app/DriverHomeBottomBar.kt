/*
 * Wraps a white Material 3 NavigationBar around the tab items and hands them the shared tab state,
 * so a tap writes the chosen tab straight back.
 */
package com.velrovia.app

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Content of the `bottomBar` slot.
internal class DriverHomeBottomBar(
    private val tabDelegate: MutableState<Int>,
) {

    @Composable
    operator fun invoke() {
        NavigationBar(containerColor = Color.White) {
            DriverHomeNavBarContent(tabDelegate).invoke(this)
        }
    }
}
