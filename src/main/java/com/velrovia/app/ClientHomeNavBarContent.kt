/*
 * Adds four items to navigationBar for tab indices 0 to 3. An item is checked when
 * clientHomeTab(tabDelegate) equals its index. Each item gets a click action and a label class
 * built with languageSettings and wrapped by f_2.b. Each click action is stored once through K()
 * and e0() between U(key) and p(false). The click actions are DelegateClickAction codes 3, 4, 5
 * and 6 in item order.
 */
package com.velrovia.app

import E.N0_2
import H.c0_2
import H.l_2
import H.m_2
import H.q_2
import P.f_2
import r.S_2

internal class ClientHomeNavBarContent(
    private val tabDelegate: c0_2<Int>,
    private val languageSettings: LanguageSettings
) : Function3<S_2, m_2, Int, Unit> {

    override fun invoke(navigationBar: S_2, m: m_2, i: Int) {
        var i9 = i
        // If the bits worth 2 and 4 are both clear in i, adds 4 when f(navigationBar) is true and
        // 2 otherwise. For example, i = 16 becomes 18 or 20.
        if (i9 and 6 == 0) {
            i9 = i9 or if ((m as q_2).f(navigationBar)) 4 else 2
        }
        // For 18 this test passes, so P() replaces drawing when B() is true. For 20 it fails,
        // because 20 and 19 is 16, so the items are drawn.
        if (i9 and 19 == 18) {
            val composer = m as q_2
            if (composer.B()) {
                composer.P()
                return
            }
        }
        // Each item reads clientHomeTab again. One item is checked only when it returns 0 to 3;
        // any other value leaves all four unchecked.
        val checked = clientHomeTab(this.tabDelegate) == 0
        val composer = m as q_2
        composer.U(2085959087)
        // K() yields l_2.a until an action has been stored here. Only then is a
        // DelegateClickAction created and saved with e0, so later passes reuse that instance.
        var it = composer.K()
        if (it == l_2.a) {
            it = DelegateClickAction(3, this.tabDelegate)
            composer.e0(it)
        }
        @Suppress("UNCHECKED_CAST")
        val select = it as () -> Unit
        composer.p(false)
        val singletons = `ComposableSingletons$ClientKt`.INSTANCE
        // The last argument keeps i9's bits worth 2, 4 and 8, merged with 0x180d80. The next three
        // items repeat this with their own icon lambda, label key and action.
        N0_2.b(navigationBar, checked, select, singletons.`getLambda_5$app_release`(), null, false, f_2.b(618665010, ClientHomeBinsTabLabel(this.languageSettings), composer), false, null, composer, (i9 and 14) or 0x180d80)
        val checked2 = clientHomeTab(this.tabDelegate) == 1
        composer.U(2085963727)
        var it2 = composer.K()
        if (it2 == l_2.a) {
            it2 = DelegateClickAction(4, this.tabDelegate)
            composer.e0(it2)
        }
        @Suppress("UNCHECKED_CAST")
        val select2 = it2 as () -> Unit
        composer.p(false)
        N0_2.b(navigationBar, checked2, select2, singletons.`getLambda_6$app_release`(), null, false, f_2.b(-124499415, ClientHomeBookTabLabel(this.languageSettings), composer), false, null, composer, (i9 and 14) or 0x180d80)
        val checked3 = clientHomeTab(this.tabDelegate) == 2
        composer.U(2085968239)
        var it3 = composer.K()
        if (it3 == l_2.a) {
            it3 = DelegateClickAction(5, this.tabDelegate)
            composer.e0(it3)
        }
        @Suppress("UNCHECKED_CAST")
        val select3 = it3 as () -> Unit
        composer.p(false)
        N0_2.b(navigationBar, checked3, select3, singletons.`getLambda_7$app_release`(), null, false, f_2.b(2018984746, ClientHomeMessagesTabLabel(this.languageSettings), composer), false, null, composer, (i9 and 14) or 0x180d80)
        val checked4 = clientHomeTab(this.tabDelegate) == 3
        composer.U(2085973263)
        var it4 = composer.K()
        if (it4 == l_2.a) {
            it4 = DelegateClickAction(6, this.tabDelegate)
            composer.e0(it4)
        }
        @Suppress("UNCHECKED_CAST")
        val select4 = it4 as () -> Unit
        composer.p(false)
        N0_2.b(navigationBar, checked4, select4, singletons.`getLambda_8$app_release`(), null, false, f_2.b(-132498389, ClientHomeStephTabLabel(this.languageSettings), composer), false, null, composer, (i9 and 14) or 0x180d80)
    }

    companion object {
        fun selectFirstTab(delegate: c0_2<Int>) {
            setClientHomeTab(delegate, 0)
        }

        fun selectSecondTab(delegate: c0_2<Int>) {
            setClientHomeTab(delegate, 1)
        }

        fun selectThirdTab(delegate: c0_2<Int>) {
            setClientHomeTab(delegate, 2)
        }

        fun selectFourthTab(delegate: c0_2<Int>) {
            setClientHomeTab(delegate, 3)
        }
    }
}
