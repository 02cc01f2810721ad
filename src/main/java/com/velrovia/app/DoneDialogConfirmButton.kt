/*
 * Builds the done dialog's confirm button as a composable Function2 called with a Composer and a
 * changed mask. It keeps one onConfirm lambda between calls and reads bin only when the button is
 * clicked. The button text comes from DoneDialogConfirmLabel.
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl
import androidx.compose.runtime.MutableState

internal class DoneDialogConfirmButton(
  private val onOk: Function1<String, Unit>,
  private val bin: MutableState<String>,
  private val `what`: String,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit = run {
    // If the low two bits of changed equal 0b10 and B() returns true, the else branch calls P()
    // and nothing is built. Any other value, such as changed = 1 or 3, builds the button.
    if (changed and 0x3 != 0x2 || !(composer as ComposerImpl).B()) {
      val impl = composer as ComposerImpl
      impl.U(1917760025)
      val invalid: Boolean = impl.f(onOk)
      var cached: Any? = impl.K()
      // Rebuild the confirm callback when onOk changed or nothing is remembered yet.
      if (invalid || cached === H.l_2.a) {
        // bin is read when the lambda runs, not during composition, so onOk gets the text as it is
        // at click time after U2.c_2.c0 and toString().
        cached = { onOk(U2.c_2.c0(`DoneDialog$lambda$140`(bin)).toString()) }
        impl.e0(cached)
      }
      @Suppress("UNCHECKED_CAST")
      val onConfirm = cached as Function0<Unit>
      impl.p(false)
      E.k1_2.b(onConfirm, null, false, null, null, null, null, null, P.f_2.b(-1083924699, DoneDialogConfirmLabel(what), impl), impl, 805306368, 510)
    } else {
      composer.P()
    }

    Unit
  }
}
