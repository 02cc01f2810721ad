/*
 * One shared three-argument callback for an r.S_2 scope. It passes "Stoor diesel", G0.k_2.i in the
 * fifth position, and the composer to K1_2.b.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

import L2.f_2;

import M2.j_2;

final class ComposableSingletons$UiKt$17 implements f_2 {
    public static final ComposableSingletons$UiKt$17 INSTANCE = new ComposableSingletons$UiKt$17();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((r.S_2) obj, (H.m_2) obj2, ((Number) obj3).intValue());
        return z2.o_2.a;
    }

    public final void invoke(r.S_2 buttonScope, H.m_2 composer, int i) {
        // The scope goes to j_2.e with "$this$Button" before the flag test.
        j_2.e(buttonScope, "$this$Button");
        // P() is picked when i & 17 equals 16 and B() is true. i 16 qualifies; i 17 does not.
        if ((i & 17) != 16 || !((q_2) composer).B()) {
            // The trailing ints here are 196614 and 131038, not 6 and 131070. 131038 is 131070
            // with bit 5 (value 32) cleared.
            K1_2.b("Stoor diesel", null, 0L, 0L, G0.k_2.i, 0L, 0L, 0, false, 0, 0, null, composer, 196614, 131038);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$UiKt$17() {}
}
