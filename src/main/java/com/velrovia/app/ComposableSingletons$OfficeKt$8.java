/*
 * One shared two-argument callback that passes a.a_2.z() to q0_2.a with a null second argument.
 * ComposableSingletons$UiKt$22 makes the identical call.
 */
package com.velrovia.app;

import E.q0_2;

import H.q_2;

final class ComposableSingletons$OfficeKt$8 implements L2.e_2 {
    public static final ComposableSingletons$OfficeKt$8 INSTANCE = new ComposableSingletons$OfficeKt$8();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        // num 2 with B() true calls P(). num 1 or 3 calls q0_2.a directly.
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            q0_2.a(a.a_2.z(), null, null, 0L, composer, 48);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$OfficeKt$8() {}
}
