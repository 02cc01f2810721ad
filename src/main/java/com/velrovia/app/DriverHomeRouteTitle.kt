/*
 * Draws the top bar title as one layout node built from r.q_2.a with r.k_2.c. It holds two texts:
 * the fixed word "Roete" styled with G0.k_2.i, then name at font size P1.a_2.F(13).
 */
package com.velrovia.app

import H.m_2 as Composer
import H.q_2 as ComposerImpl

internal class DriverHomeRouteTitle(private val name: String) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int): Unit = run {
    if (changed and 0x3 != 0x2 || !(composer as ComposerImpl).B()) {
    val modifier = T.m_2.a
    val measurePolicy = r.q_2.a(r.k_2.c, composer, 0)
    val impl = composer as ComposerImpl
    val compoundKeyHash = impl.P_3
    val localMap = impl.m()
    val materialized = T.a_2.c(composer, modifier)
    // Emit the layout node that holds both title lines.
    impl.Y()
    if (impl.O) {
      impl.l(s0.i_2.b)
    } else {
      impl.h0()
    }
    H.d_2.P(composer, s0.i_2.e, measurePolicy)
    H.d_2.P(composer, s0.i_2.d, localMap)
    val setCompoundHash = s0.i_2.f
    // The hash is set only for a new node (impl.O) or when K() differs from compoundKeyHash.
    if (impl.O || impl.K() != compoundKeyHash) {
      B.m_2.l(compoundKeyHash, impl, compoundKeyHash, setCompoundHash)
    }
    H.d_2.P(composer, s0.i_2.c, materialized)
    E.K1_2.b("Roete", null, 0L, 0L, G0.k_2.i, 0L, 0L, 0, false, 0, 0, null, composer, 196614, 131038)
    val fontSize = P1.a_2.F(13)
    // The color is a0.v_2.b applied to a0.v_2.c and 0.85f. a0.v_2.c is the same value
    // DriverHomeTopBar calls white.
    E.K1_2.b(name, null, a0.v_2.b(a0.v_2.c, 0.85f), fontSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 3456, 131058)
    impl.p(true)
    } else {
      composer.P()
    }

    Unit
  }
}
