/*
 * Captures a session, an activity, a callback and several state values, and when run calls either
 * ClientKt.clientLoginSignIn or UiKt.launchFuelSubmit. The constructor chosen fixes the selector.
 * Invoke casts session, callback and state back to the types that constructor accepted.
 */
package com.velrovia.app;

import V2.w_2;

/**
 * Zero-argument action; the constructor used fixes {@code selector} and the types of the untyped fields.
 */
public final class HomeSupplier implements L2.a_2 {
    public final w_2 session; // a3.c_2 when selector is 1
    public final H.c0_2 first;
    public final MainActivity activity;
    /**
     * Both L2.c_2 and L2.a_2 are stored here as z2.d_2. Invoke casts back to L2.c_2 for selector 0
     * and to L2.a_2 otherwise.
     */
    public final z2.d_2 callback; // L2.c_2 or L2.a_2
    public final Object state; // LanguageSettings or H.c0_2
    public final H.c0_2 second;
    public final H.c0_2 third;
    public final H.c0_2 fourth;
    public final H.c0_2 fifth;
    public final H.c0_2 sixth;
    public final int selector;

    /**
     * Fixes selector 0 with state as a LanguageSettings, which clientLoginSignIn receives right
     * after the callback.
     */
    public HomeSupplier(w_2 session, H.c0_2 first, MainActivity activity, L2.c_2 callback, LanguageSettings state, H.c0_2 second, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth, H.c0_2 sixth) {
        this.selector = 0;
        this.session = session;
        this.first = first;
        this.activity = activity;
        this.callback = callback;
        this.state = state;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Fixes selector 1. The final H.c0_2 parameter goes into state, which launchFuelSubmit
     * receives last, after sixth.
     */
    public HomeSupplier(a3.c_2 session, MainActivity activity, L2.a_2 callback, H.c0_2 first, H.c0_2 second, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth, H.c0_2 sixth, H.c0_2 state) {
        this.selector = 1;
        this.session = session;
        this.activity = activity;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.state = state;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return ClientKt.clientLoginSignIn(this.session, this.first, this.activity, (L2.c_2) this.callback, (LanguageSettings) this.state, this.second, this.third, this.fourth, this.fifth, this.sixth);
            default:
                return UiKt.launchFuelSubmit((a3.c_2) this.session, this.activity, (L2.a_2) this.callback, this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, (H.c0_2) this.state);
        }
    }
}
