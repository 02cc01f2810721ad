package com.velrovia.app

import E.K1_2
import H.m_2
import H.q_2

internal class ClientHomeStephTabLabel(
    private val languageSettings: LanguageSettings
) : Function2<m_2, Int, Unit> {

    /**
     * Label for the fourth tab. Keep both localize strings in step when editing.
     */
    override fun invoke(m: m_2, i: Int) {
        if (i and 3 == 2) {
            val composer = m as q_2
            if (composer.B()) {
                composer.P()
                return
            }
        }
        K1_2.b(languageSettings.localize("Ask Sam", "Vra Sam"), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, m, 0, 131070)
    }
}
