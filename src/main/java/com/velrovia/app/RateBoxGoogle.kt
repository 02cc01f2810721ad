/*
 * Posts ref to the rate endpoint with google set to true.
 */
package com.velrovia.app

import org.json.JSONObject

internal suspend fun MainActivity.rateBoxGoogle(
    ref: String,
) {
    api.post("rate", JSONObject().put("ref", ref).put("google", true))
}
