/*
 * Fills the top bar's action slot with two k1_2.c buttons and an E.q_2.a popup. The first button
 * runs a ReloadHomeAction built from scope, activity, languageSettings, logout, busy and
 * msgDelegate. The second button runs DelegateClickAction code 1 on menuDelegate. The popup opens
 * when isMenuOpen(menuDelegate) is true, is dismissed through DelegateClickAction code 2, and
 * shows ClientHomeMenuContent. Each action is kept across passes with K() and e0() inside a U(key)
 * and p(false) pair.
 */
package com.velrovia.app

import E.k1_2
import H.c0_2
import H.l_2
import H.m_2
import H.q_2
import P.f_2
import r.S_2
import V2.w_2

internal class ClientHomeTopBarActions(
    private val scope: w_2,
    private val activity: MainActivity,
    private val languageSettings: LanguageSettings,
    private val logout: () -> Unit,
    private val busy: c0_2<Boolean>,
    private val msgDelegate: c0_2<String>,
    private val menuDelegate: c0_2<Boolean>,
    private val afS: c0_2<Boolean>,
    private val delAskDelegate: c0_2<Boolean>,
) : Function3<S_2, m_2, Int, Unit> {

    override fun invoke(topAppBar: S_2, m: m_2, i: Int) {
        // No flag bits are added for topAppBar, so only mask 0x11 is tested. For example, i = 0x10
        // with B() true calls P() and returns.
        if (i and 0x11 == 0x10) {
            val composer = m as q_2
            if (composer.B()) {
                composer.P()
                return
            }
        }
        val composer = m as q_2
        composer.U(2085917439)
        // A new ReloadHomeAction replaces the stored one if any of these four checks returns
        // true, or if K() yields l_2.a. Otherwise the stored instance is reused.
        val changed = composer.h(scope) or composer.h(activity) or composer.f(languageSettings) or composer.f(logout)
        var it = composer.K()
        if (changed || it == l_2.a) {
            // busy and msgDelegate are not part of the change check. A different instance of
            // either alone leaves the earlier ReloadHomeAction in place.
            it = ReloadHomeAction(scope, activity, languageSettings, logout, busy, msgDelegate, 1)
            composer.e0(it)
        }
        @Suppress("UNCHECKED_CAST")
        val onRefresh = it as () -> Unit
        composer.p(false)
        val singletons = `ComposableSingletons$ClientKt`.INSTANCE
        k1_2.c(onRefresh, null, false, null, singletons.`getLambda_3$app_release`(), composer, 196608)
        composer.U(2085920851)
        var it2 = composer.K()
        if (it2 == l_2.a) {
            it2 = DelegateClickAction(1, menuDelegate)
            composer.e0(it2)
        }
        @Suppress("UNCHECKED_CAST")
        val onOpenMenu = it2 as () -> Unit
        composer.p(false)
        k1_2.c(onOpenMenu, null, false, null, singletons.`getLambda_4$app_release`(), composer, 196614)
        // Read on every pass through invoke, after the menu button is set up, and passed as the
        // popup's expanded state.
        val expanded = isMenuOpen(menuDelegate)
        composer.U(2085923860)
        var it3 = composer.K()
        if (it3 == l_2.a) {
            it3 = DelegateClickAction(2, menuDelegate)
            composer.e0(it3)
        }
        @Suppress("UNCHECKED_CAST")
        val onDismissRequest = it3 as () -> Unit
        composer.p(false)
        // The last argument is 0x30. The menu content gets the same activity, logout,
        // languageSettings and menuDelegate as the buttons, plus afS and delAskDelegate.
        E.q_2.a(
            expanded,
            onDismissRequest,
            null,
            0L,
            null,
            null,
            null,
            0L,
            0.0f,
            0.0f,
            f_2.b(-2026540898, ClientHomeMenuContent(this.activity, this.afS, this.logout, this.languageSettings, this.menuDelegate, this.delAskDelegate), composer),
            composer,
            0x30,
        )
    }

    companion object {
        /**
         * Both helpers just forward a fixed true or false to setHomeFlag on the given delegate.
         */
        fun setFlagTrue(delegate: c0_2<Boolean>) {
            setHomeFlag(delegate, true)
        }

        fun setFlagFalse(delegate: c0_2<Boolean>) {
            setHomeFlag(delegate, false)
        }

        /**
         * Passes scope, null, a reloadHomeCoroutine built with null as its last argument, and 3 to
         * V2.y_2.n.
         */
        fun launchReload(scope: w_2, activity: MainActivity, languageSettings: LanguageSettings, logout: () -> Unit, busy: c0_2<Boolean>, msgDelegate: c0_2<String>) {
            V2.y_2.n(scope, null, reloadHomeCoroutine(activity, languageSettings, logout, busy, msgDelegate, null), 3)
        }
    }
}
