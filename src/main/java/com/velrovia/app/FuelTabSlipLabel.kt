/*
 * Labels the slip photo button, switching to a retake label once a slip file is held.
 */
package com.velrovia.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun FuelTabSlipLabel(slip: MutableState<java.io.File?>) {
    Text(if (slip.value == null) "Foto van strokie" else "Strokie ✔ (weer)")
}
