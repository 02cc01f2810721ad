/*
 * Adds two NavigationBarItem entries to the bar's row, one for each tab value. Each item is
 * selected when the shared tab state equals its index and sets that index when tapped. The row
 * scope is passed in explicitly because the bottom bar calls this from inside NavigationBar's
 * content lambda.
 */
package com.velrovia.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Bottom bar tabs: 0 = route, 1 = fuel.
internal class DriverHomeNavBarContent(
    private val tabDelegate: MutableState<Int>,
) {

    @Composable
    operator fun invoke(row: RowScope) {
        val sel1 = tabDelegate.value == 0
        val lambda1 = remember { { tabDelegate.value = 0 } }
        row.NavigationBarItem(
            selected = sel1,
            onClick = lambda1,
            icon = DriverHomeLabels.routeTabIcon,
            label = DriverHomeLabels.routeTabLabel,
        )
        val sel2 = tabDelegate.value == 1
        val lambda2 = remember { { tabDelegate.value = 1 } }
        row.NavigationBarItem(
            selected = sel2,
            onClick = lambda2,
            icon = DriverHomeLabels.fuelTabIcon,
            label = DriverHomeLabels.fuelTabLabel,
        )
    }
}
