/*
 * One shared two-argument callback. It resolves R.drawable.steph through k0.c_2.O and passes the
 * result to a2.b_2.c, together with a value built from T.m_2.a, 26 and w.e_2.a.
 */
package com.velrovia.app;

import H.q_2;

import androidx.compose.foundation.layout.b_2;

final class ComposableSingletons$ClientKt$10 implements L2.e_2 {
    public static final ComposableSingletons$ClientKt$10 INSTANCE = new ComposableSingletons$ClientKt$10();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        // P() is reached only when num & 3 equals 2 and B() is true. For example, num 0 gives 0
        // and goes straight to a2.b_2.c.
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            a2.b_2.c(k0.c_2.O(composer, R.drawable.steph), k0.c_2.p(b_2.j(T.m_2.a, 26), w.e_2.a), null, null, 0.0f, composer, 48);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$10() {}
}
