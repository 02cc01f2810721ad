/*
 * One shared two-argument callback that passes the string "Liter" and the composer to K1_2.b, with
 * the other arguments null, zero or false.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

final class ComposableSingletons$UiKt$14 implements L2.e_2 {
    public static final ComposableSingletons$UiKt$14 INSTANCE = new ComposableSingletons$UiKt$14();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        // num & 3 equal to 2 with B() true means P(). num 3 gives 3 and reaches K1_2.b.
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            K1_2.b("Liter", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 131070);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$UiKt$14() {}
}
