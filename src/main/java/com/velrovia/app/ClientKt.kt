@file:JvmName("ClientKt")

package com.velrovia.app

import H.S_2
import android.content.Intent
import android.net.Uri
import android.os.Bundle

fun openTab(act: MainActivity, url: String) {
    try {
        val tab = S_2(2).a()
        val uri = Uri.parse(url)
        // A failed cast of either field throws, which sends the link to the fallback below.
        val intent = tab.e as Intent
        intent.setData(uri)
        act.startActivity(intent, tab.f as Bundle)
        return
    } catch (e: Exception) {
        // Falls back to the activity's own way of opening links.
        act.open(url)
        return
    }
}
