/*
 * Hands K1_2.b the text languageSettings.localize picks from "My bins" and "My skips"; when i and
 * 3 is 2 and B() is true, it calls P() and draws nothing.
 */
package com.velrovia.app

import E.K1_2
import H.m_2
import H.q_2

internal class ClientHomeBinsTabLabel(
    private val languageSettings: LanguageSettings
) : Function2<m_2, Int, Unit> {

    override fun invoke(m: m_2, i: Int) {
        if (i and 3 == 2) {
            val composer = m as q_2
            if (composer.B()) {
                composer.P()
                return
            }
        }
        K1_2.b(languageSettings.localize("My bins", "My skips"), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, m, 0, 131070)
    }
}
