package com.velrovia.app

import E.M1_2
import H.c0_2
import H.m_2
import H.q_2
import P.f_2
import V2.w_2

/**
 * The bar shows ClientHomeTitleContent with name as its content and ClientHomeTopBarActions as its
 * actions. Its colours come from green, with c in both other slots.
 */
internal class ClientHomeTopBar(
    private val name: String,
    private val scope: w_2,
    private val activity: MainActivity,
    private val languageSettings: LanguageSettings,
    private val logout: () -> Unit,
    private val busy: c0_2<Boolean>,
    private val msgDelegate: c0_2<String>,
    private val menuDelegate: c0_2<Boolean>,
    private val afS: c0_2<Boolean>,
    private val delAskDelegate: c0_2<Boolean>,
) : Function2<m_2, Int, Unit> {

    override fun invoke(m: m_2, i: Int) {
        // Skips only when the low two bits equal 2 and B() is true. Otherwise the colours are
        // recomputed and the bar is emitted again.
        if (i and 3 == 2) {
            val composer = m as q_2
            if (composer.B()) {
                composer.P()
                return
            }
        }
        val c = a0.v_2.c
        val colors = M1_2.a(green, c, c, m)
        E.x_2.b(f_2.b(1049318596, ClientHomeTitleContent(this.name), m), null, null, f_2.b(2100862393, ClientHomeTopBarActions(this.scope, this.activity, this.languageSettings, this.logout, this.busy, this.msgDelegate, this.menuDelegate, this.afS, this.delAskDelegate), m), 0f, null, colors, m, 3078)
    }
}
