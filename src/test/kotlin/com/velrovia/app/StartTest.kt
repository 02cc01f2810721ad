/*
 * Checks that a first start of `MainActivity` shows the "Binwise" title and the login choice.
 */
package com.velrovia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    // A first start shows the login screen.
    @Test fun startShowsLogin() {
        // The texts are printed on failure to show what was on screen instead.
        val t = rule.texts()
        assertTrue(t.toString(), "Binwise" in t && "Log in / Teken in" in t)
    }
}
