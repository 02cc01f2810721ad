/*
 * Picks the photo button label from photos. Any count above zero shows "Nog 'n foto" with the
 * count, for example 2 gives "(2)". Zero or a negative count shows the optional first-photo text.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl

internal class DoneDialogPhotoLabel(private val photos: Int) : Function3<r.S_2, Composer, Int, Unit> {
  override fun invoke(scope: r.S_2, composer: Composer, changed: Int): Unit = run {
    if (changed and 0x11 xor 0x10 != 0 || !(composer as ComposerImpl).B()) {
    E.K1_2.b(if (photos > 0)
      "\ud83d\udcf7 Nog 'n foto ($photos)" else "\ud83d\udcf7 Neem 'n foto (opsioneel)", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 131070)
    } else {
      composer.P()
    }

    Unit
  }
}
