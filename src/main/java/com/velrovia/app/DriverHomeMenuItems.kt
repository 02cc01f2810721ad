/*
 * Fills the driver home menu with two entries. Each entry pairs a text lambda from
 * ComposableSingletons$UiKt with a remembered click handler and passes both to E.q_2.b. Both
 * handlers first pass menu and false to DriverHome$lambda$74. One handler then calls act.call with
 * a fixed number and the other runs logout. A handler is rebuilt only when its checked dependency
 * reports a change or K() returns H.l_2.a.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl
import androidx.compose.runtime.MutableState

internal class DriverHomeMenuItems(
  private val act: MainActivity,
  private val logout: Function0<Unit>,
  private val menu: MutableState<Boolean>,
) : Function3<r.t_2, Composer, Int, Unit> {
  override fun invoke(scope: r.t_2, composer: Composer, changed: Int): Unit = run {
    if (changed and 0x11 xor 0x10 != 0 || !(composer as ComposerImpl).B()) {
    val singletons = `ComposableSingletons$UiKt`.INSTANCE
    val callText: Function2<Composer, Int, Unit> = singletons.`getLambda_5$app_release`()
    val impl = composer as ComposerImpl
    impl.U(-2115897304)
    // The call handler is keyed on act through h(), while the logout handler below uses f() on
    // logout.
    val actChanged: Boolean = impl.h(act)
    var callCached: Any? = impl.K()
    // empty is read once and then compared against both values from K().
    val empty = H.l_2.a
    if (actChanged || callCached === empty) {
      callCached = {
        `DriverHome$lambda$74`(menu, false)
        act.call("0215550123")
      }
      impl.e0(callCached)
    }
    @Suppress("UNCHECKED_CAST")
    val onCall = callCached as Function0<Unit>
    impl.p(false)
    E.q_2.b(callText, onCall, null, false, null, null, impl, 6)
    val logoutText: Function2<Composer, Int, Unit> = singletons.`getLambda_6$app_release`()
    impl.U(-2115893382)
    val logoutChanged: Boolean = impl.f(logout)
    var logoutCached: Any? = impl.K()
    // A new logout lambda replaces the held one whenever f(logout) reports a change, so the latest
    // logout is the one invoked.
    if (logoutChanged || logoutCached === empty) {
      logoutCached = {
        `DriverHome$lambda$74`(menu, false)
        logout()
      }
      impl.e0(logoutCached)
    }
    @Suppress("UNCHECKED_CAST")
    val onLogout = logoutCached as Function0<Unit>
    impl.p(false)
    E.q_2.b(logoutText, onLogout, null, false, null, null, impl, 6)
    } else {
      composer.P()
    }

    Unit
  }
}
