/*
 * One shared three-argument item callback that passes "Mia…", a value from a_2.g(T.m_2.a, 4) and
 * UiKt.getMuted() to K1_2.b, together with the composer.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

import L2.f_2;

import M2.j_2;

import androidx.compose.foundation.layout.a_2;

final class ComposableSingletons$ClientKt$3 implements f_2 {
    public static final ComposableSingletons$ClientKt$3 INSTANCE = new ComposableSingletons$ClientKt$3();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((s.c_2) obj, (H.m_2) obj2, ((Number) obj3).intValue());
        return z2.o_2.a;
    }

    public final void invoke(s.c_2 lazyItemScope, H.m_2 composer, int i) {
        j_2.e(lazyItemScope, "$this$item");
        // P() is reached only when i & 17 is 16 and B() is true. An i of 16 qualifies; an i of 0
        // does not.
        if ((i & 17) != 16 || !((q_2) composer).B()) {
            // 131064 is 131070 minus 6, that is, with bits 1 and 2 cleared. Positions 1 and 2 are
            // the two arguments this call fills in, where the plain-text callbacks pass null and
            // 0L.
            K1_2.b("Mia…", a_2.g(T.m_2.a, 4), UiKt.getMuted(), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 54, 131064);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$3() {}
}
