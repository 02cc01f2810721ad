/*
 * Joins all warning strings with newlines and passes them to Note.
 */
package com.velrovia.app

import androidx.compose.runtime.Composable
import org.json.JSONArray

@Composable
fun RouteListWarnings(warn: JSONArray) {
    Note((0 until warn.length()).joinToString("\n") { warn.getString(it) })
}
