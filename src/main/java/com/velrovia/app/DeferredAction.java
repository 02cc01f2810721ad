/*
 * Captures a session, an activity and several H.c0_2 values, and when run starts a UiKt login.
 * Selector 0 calls startLogin and any other value calls startPinLogin. The constructor chosen
 * fixes the selector and the type held in extra.
 */
package com.velrovia.app;

import V2.w_2;

/**
 * Zero-argument action; the constructor used fixes {@code selector} and the type of {@code extra}.
 */
public final class DeferredAction implements L2.a_2 {
    public final w_2 session;
    public final H.c0_2 first;
    public final H.c0_2 second;
    public final MainActivity activity;
    public final H.c0_2 third;
    public final H.c0_2 fourth;
    public final Object extra; // H.c0_2 or L2.e_2
    public final int selector;

    /**
     * Fixes selector 0. The H.c0_2 named sixth goes into extra and reaches startLogin as its last
     * argument.
     */
    public DeferredAction(w_2 session, H.c0_2 first, H.c0_2 second, MainActivity activity, H.c0_2 third, H.c0_2 fourth, H.c0_2 sixth) {
        this.selector = 0;
        this.session = session;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.third = third;
        this.fourth = fourth;
        this.extra = sixth;
    }

    /**
     * Fixes selector 1. Extra is an L2.e_2 passed fifth to startPinLogin, just after activity, and
     * third and fourth follow it.
     */
    public DeferredAction(w_2 session, H.c0_2 first, H.c0_2 second, MainActivity activity, L2.e_2 extra, H.c0_2 third, H.c0_2 fourth) {
        this.selector = 1;
        this.session = session;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.extra = extra;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return UiKt.startLogin(this.session, this.first, this.second, this.activity, this.third, this.fourth, (H.c0_2) this.extra);
            default:
                return UiKt.startPinLogin(this.session, this.first, this.second, this.activity, (L2.e_2) this.extra, this.third, this.fourth);
        }
    }
}
