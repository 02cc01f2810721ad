/*
 * Builds the driver home top bar by passing E.x_2.b a title lambda, an actions lambda and colors
 * from E.M1_2.a. Each lambda is wrapped by P.f_2.b under its own fixed key. The title gets only
 * name, and DriverHomeTopBarActions gets the other nine values.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class DriverHomeTopBar(
  private val name: String,
  private val scope: CoroutineScope,
  private val act: MainActivity,
  private val logout: Function0<Unit>,
  private val loading: MutableState<Boolean>,
  private val waiting: MutableState<Boolean>,
  private val tomorrow: MutableState<Boolean>,
  private val route: MutableState<String>,
  private val msg: MutableState<String>,
  private val menu: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit = run {
    if (changed and 0x3 != 0x2 || !(composer as ComposerImpl).B()) {
    val white = a0.v_2.c
    // green is not a field of this class. It fills the first color slot, and white fills the
    // second and third.
    val barColors: E.L1_2 = E.M1_2.a(green, white, white, composer)
    // name goes only to the title. The other nine values pass unchanged to DriverHomeTopBarActions.
    E.x_2.b(P.f_2.b(2089145950, DriverHomeRouteTitle(name), composer), null, null,
      P.f_2.b(-960503341, DriverHomeTopBarActions(scope, act, logout, loading, waiting, tomorrow, route, msg, menu), composer),
      0.0f, null, barColors, composer, 3078)
    } else {
      composer.P()
    }

    Unit
  }
}
