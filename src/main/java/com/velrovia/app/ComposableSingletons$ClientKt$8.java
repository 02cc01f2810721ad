/*
 * One shared two-argument callback that builds a vector named "Filled.Add" once and caches it in
 * the static k0.c_2.a_3. It passes the cached value to q0_2.a on every run that is not diverted to
 * P().
 */
package com.velrovia.app;

import E.q0_2;

import H.o0_2;
import H.q_2;

import g0.f_2;
import g0.l_2;

import java.util.ArrayList;

final class ComposableSingletons$ClientKt$8 implements L2.e_2 {
    public static final ComposableSingletons$ClientKt$8 INSTANCE = new ComposableSingletons$ClientKt$8();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((H.m_2) obj, ((Number) obj2).intValue());
        return z2.o_2.a;
    }

    public final void invoke(H.m_2 composer, int num) {
        if ((num & 3) != 2 || !((q_2) composer).B()) {
            // Build the icon on first use and cache it
            f_2 addIcon = k0.c_2.a_3;
            // A null cache means first use. The built value is written back, so later runs skip
            // every path step and reuse the same object.
            if (addIcon == null) {
                // The builder takes the name "Filled.Add", four 24.0f sizes, and 96 as its last
                // argument.
                g0.e_2 ib = new g0.e_2("Filled.Add", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                a0.S_2 vgb = new a0.S_2(a0.v_2.b);
                o0_2 pb = new o0_2(2);
                pb.g(19.0f, 13.0f);
                pb.d(-6.0f);
                pb.j(6.0f);
                pb.d(-2.0f);
                pb.j(-6.0f);
                // nodes is the list pb.d itself, so the l_2 and A_2 entries added here sit among
                // the builder calls in the order written. Moving a line reorders the list handed
                // to g0.e_2.a.
                ArrayList nodes = pb.d;
                nodes.add(new l_2(5.0f));
                pb.j(-2.0f);
                pb.d(6.0f);
                nodes.add(new g0.A_2(5.0f));
                pb.d(2.0f);
                pb.j(6.0f);
                pb.d(6.0f);
                pb.j(2.0f);
                pb.b();
                // The finished list and vgb go to g0.e_2.a before ib.b() produces the value that
                // is cached and used.
                g0.e_2.a(ib, nodes, vgb);
                addIcon = ib.b();
                k0.c_2.a_3 = addIcon;
            }
            q0_2.a(addIcon, null, null, 0L, composer, 48);
        } else {
            ((q_2) composer).P();
        }
    }

    public ComposableSingletons$ClientKt$8() {}
}
