/*
 * Builds the driver home's top-bar actions: a refresh button that launches the driver load on
 * scope, a menu button that sets menu to true, and a dropdown shown while menu reads true, whose
 * dismiss sets it to false. Each click lambda is read back with K and is stored with e0 only when
 * it is newly built. When the changed bits and B() allow it, the else branch calls P() and nothing
 * is emitted.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DriverHomeTopBarActions(
  private val scope: CoroutineScope,
  private val act: MainActivity,
  private val logout: Function0<Unit>,
  private val loading: MutableState<Boolean>,
  private val waiting: MutableState<Boolean>,
  private val tomorrow: MutableState<Boolean>,
  private val route: MutableState<String>,
  private val msg: MutableState<String>,
  private val menu: MutableState<Boolean>,
) : Function3<r.S_2, Composer, Int, Unit> {
  override fun invoke(barScope: r.S_2, composer: Composer, changed: Int): Unit = run {
    // For changed = 0x12, (changed and 0x11) xor 0x10 is 0, so the body runs only if B() returns
    // false.
    if (changed and 0x11 xor 0x10 != 0 || !(composer as ComposerImpl).B()) {
    val impl = composer as ComposerImpl
    impl.U(-1049028548)
    // The non-short-circuit or makes all three checks run on every pass.
    val invalid: Boolean = impl.h(scope) or impl.h(act) or impl.f(logout)
    var refreshCached: Any? = impl.K()
    val empty = H.l_2.a
    // The refresh lambda is rebuilt when scope, act or logout changed, or when the slot holds the
    // empty marker, so it launches with the current values.
    if (invalid || refreshCached === empty) {
      // Reloads the driver's data in the background.
      val refresh = {
        scope.launch {
          `DriverHome$load`(act, logout, loading, waiting, tomorrow, route, msg)
        }
        Unit
      }
      impl.e0(refresh)
      refreshCached = refresh
    }
    @Suppress("UNCHECKED_CAST")
    val onRefresh = refreshCached as Function0<Unit>
    impl.p(false)
    val singletons = `ComposableSingletons$UiKt`.INSTANCE
    E.k1_2.c(onRefresh, null, false, null, singletons.`getLambda_3$app_release`(), impl, 196608)
    impl.U(-1049024976)
    var openCached: Any? = impl.K()
    if (openCached === empty) {
      openCached = { `DriverHome$lambda$74`(menu, true) }
      impl.e0(openCached)
    }
    @Suppress("UNCHECKED_CAST")
    val onOpenMenu = openCached as Function0<Unit>
    impl.p(false)
    E.k1_2.c(onOpenMenu, null, false, null, singletons.`getLambda_4$app_release`(), impl, 196614)
    val expanded: Boolean = `DriverHome$lambda$73`(menu)
    impl.U(-1049021903)
    var dismissCached: Any? = impl.K()
    if (dismissCached === empty) {
      dismissCached = { `DriverHome$lambda$74`(menu, false) }
      impl.e0(dismissCached)
    }
    @Suppress("UNCHECKED_CAST")
    val onDismissRequest = dismissCached as Function0<Unit>
    impl.p(false)
    E.q_2.a(expanded, onDismissRequest, null, 0L, null, null, null, 0L, 0.0f, 0.0f, P.f_2.b(301723448, DriverHomeMenuItems(act, logout, menu), impl), impl, 48)
    } else {
      composer.P()
    }

    Unit
  }
}
