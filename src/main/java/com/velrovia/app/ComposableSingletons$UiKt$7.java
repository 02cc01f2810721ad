/*
 * One shared three-argument callback for an s.c_2 scope. It passes "Geen werk nie.", a value from
 * a_2.g(T.m_2.a, 16) and UiKt.getMuted() to K1_2.b.
 */
package com.velrovia.app;

import E.K1_2;

import H.q_2;

import L2.f_2;

import M2.j_2;

import androidx.compose.foundation.layout.a_2;

final class ComposableSingletons$UiKt$7 implements f_2 {
    public static final ComposableSingletons$UiKt$7 INSTANCE = new ComposableSingletons$UiKt$7();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((s.c_2) obj, (H.m_2) obj2, ((Number) obj3).intValue());
        return z2.o_2.a;
    }

    public final void invoke(s.c_2 lazyItemScope, H.m_2 composer, int i) {
        // The scope goes to j_2.e with "$this$item" before the flag test.
        j_2.e(lazyItemScope, "$this$item");
        // P() is selected when i & 17 is 16 and B() is true. i 17 always calls K1_2.b.
        if ((i & 17) != 16 || !((q_2) composer).B()) {
            // 131064 is 131070 with bits 1 and 2 cleared, matching the two positions this call
            // fills instead of null and 0L. ComposableSingletons$ClientKt$3 uses the same pattern
            // with 4 in place of 16.
            K1_2.b("Geen werk nie.", a_2.g(T.m_2.a, 16), UiKt.getMuted(), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 438, 131064);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$UiKt$7() {}
}
