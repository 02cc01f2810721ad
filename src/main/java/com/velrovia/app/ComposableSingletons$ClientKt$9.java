/*
 * One shared two-argument callback that builds the "Filled.Notifications" vector on its first run
 * and keeps it in the static k0.c_2.b. It then passes the cached value to q0_2.a. Runs that take
 * the P() branch neither read nor write the cache.
 */
package com.velrovia.app;

import E.q0_2;

import H.o0_2;
import H.q_2;

import g0.f_2;

import java.util.ArrayList;

final class ComposableSingletons$ClientKt$9 implements L2.e_2 {
    public static final ComposableSingletons$ClientKt$9 INSTANCE = new ComposableSingletons$ClientKt$9();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            // Build the icon on first use and cache it
            f_2 notificationsIcon = k0.c_2.b;
            // Building happens only while k0.c_2.b is null. Once the field is set, the whole block
            // of path steps is skipped on every later run.
            if (notificationsIcon == null) {
                g0.e_2 ib = new g0.e_2("Filled.Notifications", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                a0.S_2 vgb = new a0.S_2(a0.v_2.b);
                o0_2 pb = new o0_2(2);
                // The steps form two runs, each opened by pb.g and closed by pb.b(). The first run
                // starts at 12.0f, 22.0f and the second at 18.0f, 16.0f.
                pb.g(12.0f, 22.0f);
                pb.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                pb.d(-4.0f);
                pb.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
                pb.b();
                pb.g(18.0f, 16.0f);
                pb.j(-5.0f);
                pb.c(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f);
                pb.e(13.5f, 4.0f);
                pb.c(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f);
                pb.h(-1.5f, 0.67f, -1.5f, 1.5f);
                pb.j(0.68f);
                // nodes is pb.d itself, so the g0.k_2 entry with its six floats takes its place in
                // the sequence between pb.j(0.68f) and pb.j(5.0f). Keep that position when
                // editing.
                ArrayList nodes = pb.d;
                nodes.add(new g0.k_2(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f));
                pb.j(5.0f);
                pb.f(-2.0f, 2.0f);
                pb.j(1.0f);
                pb.d(16.0f);
                pb.j(-1.0f);
                pb.f(-2.0f, -2.0f);
                pb.b();
                // g0.e_2.a takes ib, the node list and vgb. ib.b() then yields the value stored in
                // k0.c_2.b.
                g0.e_2.a(ib, nodes, vgb);
                notificationsIcon = ib.b();
                k0.c_2.b = notificationsIcon;
            }
            q0_2.a(notificationsIcon, null, null, 0L, composer, 48);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$9() {}
}
