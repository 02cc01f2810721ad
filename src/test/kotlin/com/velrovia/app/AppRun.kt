package com.velrovia.app

import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start: runs MainActivity under Robolectric against the server stand-in, follows the steps
// given in -Dapp.steps ("tap:TEXT;type:LABEL=VALUE;wait:TEXT", separated by ';'), then prints
// the texts on screen and writes target/app-screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
class AppRun {
    init { Stub.fresh() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun run() {
        for (step in System.getProperty("app.steps", "").split(';').filter { it.isNotBlank() }) {
            val (verb, arg) = step.split(':', limit = 2)
            when (verb) {
                "tap" -> { rule.waitForText(arg); rule.onAllNodes(hasText(arg), true)[0].performClick() }
                "type" -> arg.split('=', limit = 2).let { (label, v) -> rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(v) }
                "wait" -> rule.waitForText(arg)
            }
            rule.waitForIdle()
            Thread.sleep(300)
            rule.waitForIdle()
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
