package com.velrovia.app

import android.graphics.Bitmap
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start: runs MainActivity under Robolectric against the server stand-in, follows the steps
// given in -Dapp.steps (separated by ';'), then prints the texts on screen and writes
// target/app-screen.png. Steps: tap:TEXT (a button, tab or card with that text), type:LABEL=VALUE
// (puts VALUE in the field whose label holds LABEL), code:PHONE_OR_EMAIL (types the code the
// server stand-in last sent there into the text field on screen), wait:TEXT (until a text holding
// TEXT shows). Lists scroll to what a step names. A permission the app asks for is granted, as
// the phone's user would. The screen is 320dp wide: on a wider one Robolectric never settles once
// a dialog opens.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
class AppRun {
    init { Stub.fresh() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private var answered: Any? = null

    // The phone's user allows what the app asked for last.
    private fun grantAskedPermission() {
        val p = shadowOf(rule.activity).lastRequestedPermission ?: return
        if (p === answered) return
        answered = p
        shadowOf(rule.activity.application).grantPermissions(*p.requestedPermissions)
        rule.activity.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, IntArray(p.requestedPermissions.size))
    }

    // Waits (up to 20 s) for a node, scrolling the lists to its text meanwhile.
    private fun find(text: String, m: SemanticsMatcher): SemanticsNodeInteraction {
        rule.waitUntil(20_000) {
            grantAskedPermission()
            rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() || rule.onAllNodes(hasScrollToNodeAction()).run {
                fetchSemanticsNodes().indices.forEach { runCatching { get(it).performScrollToNode(hasText(text, substring = true)) } }
                false
            }
        }
        return rule.onAllNodes(m)[0].apply { runCatching { performScrollTo() } }
    }

    @Test fun run() {
        for (step in System.getProperty("app.steps", "").split(';').filter { it.isNotBlank() }) {
            val (verb, arg) = step.split(':', limit = 2)
            when (verb) {
                "tap" -> find(arg, hasText(arg) and hasClickAction() and isEnabled()).performClick()
                "type" -> arg.split('=', limit = 2).let { (label, v) -> find(label, hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(v) }
                "code" -> rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(Stub.lastCode(arg))
                "wait" -> rule.waitUntil(20_000) { grantAskedPermission(); rule.texts().any { it.contains(arg) } }
            }
            rule.waitForIdle()
            Thread.sleep(300)
            rule.waitForIdle()
            grantAskedPermission()
            println("after $step: ${rule.texts()}")
        }
        println("On screen: " + rule.texts().joinToString(" | "))
        try {
            val png = File("target/app-screen.png")
            val v = rule.activity.window.decorView
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(android.graphics.Canvas(bmp))
            png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        } catch (e: Throwable) {
            println("No screenshot here: $e")
        }
    }
}
