/*
 * Lays out the done dialog body as one layout node built from r.q_2.a with r.h_2(8). The node
 * holds a fixed question, then a bin field when s has any type other than "collect", then a photo
 * button. The button calls onPhoto and takes its label from DoneDialogPhotoLabel(photos).
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class DoneDialogContent(
  private val s: JSONObject,
  private val onPhoto: Function0<Unit>,
  private val bin: MutableState<String>,
  private val photos: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit = run {
    if (changed and 0x3 != 0x2 || !(composer as ComposerImpl).B()) {
    val modifier = T.m_2.a
    val measurePolicy = r.q_2.a(r.h_2(8), composer, 6)
    val impl = composer as ComposerImpl
    val compoundKeyHash = impl.P_3
    val localMap = impl.m()
    val materialized = T.a_2.c(composer, modifier)
    // Emit the layout node that holds the dialog body.
    impl.Y()
    if (impl.O) {
      impl.l(s0.i_2.b)
    } else {
      impl.h0()
    }
    H.d_2.P(composer, s0.i_2.e, measurePolicy)
    H.d_2.P(composer, s0.i_2.d, localMap)
    val setCompoundHash = s0.i_2.f
    // The compound key hash is written only for a new node (impl.O) or when K() returns a
    // different value.
    if (impl.O || impl.K() != compoundKeyHash) {
      B.m_2.l(compoundKeyHash, impl, compoundKeyHash, setCompoundHash)
    }
    H.d_2.P(composer, s0.i_2.c, materialized)
    E.K1_2.b("Dit gaan dadelik na JobCardsOnline. Seker?", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 131070)
    impl.U(34231383)
    // The bin field is only shown for jobs that are not collections.
    if (s.optString("type") != "collect") {
    // current is read from bin on each composition, so the field shows whatever text is stored in
    // bin.
    val current: String = `DoneDialog$lambda$140`(bin)
    impl.U(34233209)
    var cached: Any? = impl.K()
    // Unlike the confirm button, no change check is made here, so once K() returns something other
    // than H.l_2.a, the first lambda built is kept.
    if (cached === H.l_2.a) {
      // Each edit goes through U2.c_2.b0(it, 20) before DoneDialog$lambda$141 gets it together
      // with bin.
      cached = { it: String -> `DoneDialog$lambda$141`(bin, U2.c_2.b0(it, 20)) }
      impl.e0(cached)
    }
    @Suppress("UNCHECKED_CAST")
    val onValueChange = cached as Function1<String, Unit>
    impl.p(false)
    E.Y0_2.a(current, onValueChange, null, false, null, `ComposableSingletons$UiKt`.INSTANCE.`getLambda_18$app_release`(), null, null, null, null, true, 0, 0, null, null, composer, 1572912, 12582912, 8257468)
    }
    // Runs on both paths of the type check, after U(34231383), so a "collect" job with no field
    // takes the same steps.
    impl.p(false)
    E.k1_2.d(onPhoto, androidx.compose.foundation.layout.b_2.a, false, null, null, null, null, P.f_2.b(328344546, DoneDialogPhotoLabel(photos), composer), composer, 805306416, 508)
    impl.p(true)
    } else {
      composer.P()
    }

    Unit
  }
}
