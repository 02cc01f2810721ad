/*
 * One shared three-argument callback that takes an s.c_2 scope and calls f1_2.a with b_2.a, zero
 * defaults and the composer. Its body matches ComposableSingletons$ClientKt$2 exactly.
 */
package com.velrovia.app;

import E.f1_2;

import H.q_2;

import L2.f_2;

import M2.j_2;

import androidx.compose.foundation.layout.b_2;

final class ComposableSingletons$ClientKt$11 implements f_2 {
    public static final ComposableSingletons$ClientKt$11 INSTANCE = new ComposableSingletons$ClientKt$11();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((s.c_2) obj, (H.m_2) obj2, ((Number) obj3).intValue());
        return z2.o_2.a;
    }

    public final void invoke(s.c_2 lazyItemScope, H.m_2 composer, int i) {
        // j_2.e receives the scope with the label "$this$item" before anything else runs.
        j_2.e(lazyItemScope, "$this$item");
        // Mask 17 keeps bits 0 and 4. An i of 16 or 48 gives 16 and calls P() if B() is true,
        // while i 17 gives 17 and always calls f1_2.a.
        if ((i & 17) != 16 || !((q_2) composer).B()) {
            f1_2.a(b_2.a, 0L, 0L, 0, 0.0f, composer, 6);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$11() {}
}
