/*
 * One shared two-argument callback that builds the "Filled.Build" vector once, caches it in the
 * static O2.a_2.a_3, and hands it to q0_2.a. A run that takes the P() branch leaves the cache as
 * it was.
 */
package com.velrovia.app;

import E.q0_2;

import H.o0_2;
import H.q_2;

import g0.f_2;

import java.util.ArrayList;

final class ComposableSingletons$UiKt$24 implements L2.e_2 {
    public static final ComposableSingletons$UiKt$24 INSTANCE = new ComposableSingletons$UiKt$24();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            // Build the icon on first use and cache it
            f_2 value = O2.a_2.a_3;
            // Only a null O2.a_2.a_3 triggers the build. After the first run that reaches this
            // point, the stored value is reused as it is.
            if (value == null) {
                g0.e_2 ib = new g0.e_2("Filled.Build", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                a0.S_2 vgb = new a0.S_2(a0.v_2.b);
                o0_2 pb = new o0_2(2);
                // A single run of steps starts with pb.g(22.7f, 19.0f) and ends with pb.b(). The
                // floats and the call order make up the list passed on, so edits must keep both.
                pb.g(22.7f, 19.0f);
                pb.f(-9.1f, -9.1f);
                pb.c(0.9f, -2.3f, 0.4f, -5.0f, -1.5f, -6.9f);
                pb.c(-2.0f, -2.0f, -5.0f, -2.4f, -7.4f, -1.3f);
                pb.e(9.0f, 6.0f);
                pb.e(6.0f, 9.0f);
                pb.e(1.6f, 4.7f);
                // The g0.k_2 entry goes straight into pb.d between pb.e(1.6f, 4.7f) and the next
                // pb.c call. Its place in the sequence is fixed by where this line sits.
                ArrayList nodes = pb.d;
                nodes.add(new g0.k_2(0.4f, 7.1f, 0.9f, 10.1f, 2.9f, 12.1f));
                pb.c(1.9f, 1.9f, 4.6f, 2.4f, 6.9f, 1.5f);
                pb.f(9.1f, 9.1f);
                pb.c(0.4f, 0.4f, 1.0f, 0.4f, 1.4f, 0.0f);
                pb.f(2.3f, -2.3f);
                pb.c(0.5f, -0.4f, 0.5f, -1.1f, 0.1f, -1.4f);
                pb.b();
                // ib, the node list and vgb go to g0.e_2.a. ib.b() afterwards returns the value
                // written to the cache.
                g0.e_2.a(ib, nodes, vgb);
                value = ib.b();
                O2.a_2.a_3 = value;
            }
            q0_2.a(value, null, null, 0L, composer, 48);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$UiKt$24() {}
}
