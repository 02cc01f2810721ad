/*
 * One shared, field-free two-argument callback that gives the string "Afrikaans" and the composer
 * to K1_2.b.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

final class ComposableSingletons$ClientKt$4 implements L2.e_2 {
    public static final ComposableSingletons$ClientKt$4 INSTANCE = new ComposableSingletons$ClientKt$4();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        // num 2 (2 & 3 = 2) calls P() if B() is true. num 0, 1 or 3 reaches K1_2.b whatever B()
        // returns.
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            K1_2.b("Afrikaans", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 131070);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$4() {}
}
