/*
 * Draws the confirm text "Ja, " followed by what, so what = "klaar" gives "Ja, klaar". It skips
 * drawing when changed and 0x11 equals 0x10 and B() is true.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl

internal class DoneDialogConfirmLabel(private val `what`: String) : Function3<r.S_2, Composer, Int, Unit> {
  override fun invoke(scope: r.S_2, composer: Composer, changed: Int): Unit = run {
    if (changed and 0x11 xor 0x10 != 0 || !(composer as ComposerImpl).B()) {
    E.K1_2.b("Ja, $what", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 131070)
    } else {
      composer.P()
    }

    Unit
  }
}
