/*
 * Captures a session, an activity, a LanguageSettings and several H.c0_2 values, and when run with
 * no argument submits them through ClientKt. Selector 0 calls rateBoxSubmit and any other value
 * calls clientLoginSubmit. The constructor chosen decides both the selector and whether extra
 * holds a String or an H.c0_2.
 */
package com.velrovia.app;

import V2.w_2;

/**
 * Zero-argument action; the constructor used fixes {@code selector} and the types of {@code session} and {@code extra}.
 */
public final class ClientTask implements L2.a_2 {
    public final w_2 session; // a3.c_2 when selector is 0
    public final H.c0_2 first;
    public final H.c0_2 second;
    public final MainActivity activity;
    public final LanguageSettings state;
    public final H.c0_2 third;
    public final H.c0_2 fourth;
    public final H.c0_2 fifth;
    public final Object extra; // String or H.c0_2
    public final int selector;

    /**
     * Fixes selector 1. The last parameter, sixth, lands in extra and is passed last to
     * clientLoginSubmit.
     */
    public ClientTask(w_2 session, H.c0_2 first, H.c0_2 second, MainActivity activity, LanguageSettings state, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth, H.c0_2 sixth) {
        this.selector = 1;
        this.session = session;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.state = state;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.extra = sixth;
    }

    /**
     * Fixes selector 0. Here extra is a String that rateBoxSubmit receives fifth, between activity
     * and state, so it must be given in that position and not last.
     */
    public ClientTask(a3.c_2 session, H.c0_2 first, H.c0_2 second, MainActivity activity, String extra, LanguageSettings state, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth) {
        this.selector = 0;
        this.session = session;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.extra = extra;
        this.state = state;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return ClientKt.rateBoxSubmit((a3.c_2) this.session, this.first, this.second, this.activity, (String) this.extra, this.state, this.third, this.fourth, this.fifth);
            default:
                // Session is passed without a cast, so this call accepts the declared w_2 type.
                return ClientKt.clientLoginSubmit(this.session, this.first, this.second, this.activity, this.state, this.third, this.fourth, this.fifth, (H.c0_2) this.extra);
        }
    }
}
