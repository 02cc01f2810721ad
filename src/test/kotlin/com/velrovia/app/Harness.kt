package com.velrovia.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

// Test harness: starts the server stand-in (stubs/server) on 127.0.0.1 and points the app's https
// hosts at it from the outside, through a URL handler, so the app's URLs stay as written. The
// server runs from the system class loader, outside Robolectric's sandbox.
object Stub {
    private val hosts = setOf("www.fleet-office.example", "www.bookings.example", "app.binhire.example")
    private val server by lazy { ClassLoader.getSystemClassLoader().loadClass("server.Server") }

    // A fresh server in the seed's state (call it before the activity starts, once a test).
    fun fresh(): Int {
        server.getMethod("stop").invoke(null)
        val p = server.getMethod("start", Int::class.java, String::class.java).invoke(null, 0, "stubs/server/seed.json") as Int
        if (System.getProperty("stub.port") == null) URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Redirect() else null }
        System.setProperty("stub.port", p.toString())
        return p
    }

    // The code the server "sent" to a client's phone or e-mail.
    fun lastCode(to: String): String = server.getMethod("lastCode", String::class.java).invoke(null, to) as String

    // A field of the server's state (outside the sandbox): its seed, sessions, push tokens, fuel log.
    @Suppress("UNCHECKED_CAST")
    fun <T> state(f: String) = server.getDeclaredField(f).apply { isAccessible = true }.get(null) as T

    private class Redirect : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection {
            // -Dstub.offline (set by a test) takes the network away.
            if (u.host !in hosts || System.getProperty("stub.offline") != null) throw java.io.IOException("no network: ${u.host}")
            // A latch that a test put in "stub.hold" holds the next route request until it counts down.
            if (u.query.orEmpty().startsWith("a=route")) (System.getProperties().remove("stub.hold") as java.util.concurrent.CountDownLatch?)?.await()
            return URL("http", "127.0.0.1", System.getProperty("stub.port")!!.toInt(), u.file).openConnection()
        }
    }
}

// Every text on screen (the merged Compose semantics tree, dialogs included).
fun AndroidComposeTestRule<*, *>.texts(): List<String> {
    val acc = mutableListOf<String>()
    fun walk(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { acc += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { acc += it.text }
        n.children.forEach(::walk)
    }
    // One fetch of all roots, so a dialog closing meanwhile can't shift an index.
    for (root in onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes()) walk(root)
    return acc
}

// Waits (up to 20 s) until a text is on screen, e.g. after a call to the server.
fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeout: Long = 20_000) {
    waitUntil(timeout) { texts().any { it.contains(text) } }
}
