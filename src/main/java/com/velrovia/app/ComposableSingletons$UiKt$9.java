/*
 * One shared three-argument callback for an r.S_2 scope that passes "Nee" and the composer to
 * K1_2.b.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

import L2.f_2;

import M2.j_2;

final class ComposableSingletons$UiKt$9 implements f_2 {
    public static final ComposableSingletons$UiKt$9 INSTANCE = new ComposableSingletons$UiKt$9();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((r.S_2) obj, (H.m_2) obj2, ((Number) obj3).intValue());
        return z2.o_2.a;
    }

    public final void invoke(r.S_2 buttonScope, H.m_2 composer, int i) {
        // The scope and "$this$TextButton" go to j_2.e before branching.
        j_2.e(buttonScope, "$this$TextButton");
        // i 16 lets B() decide on P(). i 1 gives 1 and calls K1_2.b.
        if ((i & 17) != 16 || !((q_2) composer).B()) {
            K1_2.b("Nee", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 131070);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$UiKt$9() {}
}
