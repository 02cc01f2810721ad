/*
 * Holds a session, an activity, a LanguageSettings and eight H.c0_2 values. On each invoke it
 * passes all of them, with the String argument, to ClientKt.bookTabSave.
 */
package com.velrovia.app;

import V2.w_2;

/**
 * One-string callback that passes the value with the captured states to the book tab save.
 */
public final class ClientCallback implements L2.c_2 {
    public final w_2 session;
    public final H.c0_2 first;
    public final MainActivity activity;
    public final LanguageSettings state;
    public final H.c0_2 second;
    public final H.c0_2 third;
    public final H.c0_2 fourth;
    public final H.c0_2 fifth;
    public final H.c0_2 sixth;
    public final H.c0_2 seventh;
    public final H.c0_2 eighth;

    /**
     * The constructor takes first after state, but invoke passes first right after session.
     * Because eight parameters share the H.c0_2 type, the compiler cannot catch a swapped
     * position.
     */
    public ClientCallback(w_2 session, MainActivity activity, LanguageSettings state, H.c0_2 first, H.c0_2 second, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth, H.c0_2 sixth, H.c0_2 seventh, H.c0_2 eighth) {
        this.session = session;
        this.first = first;
        this.activity = activity;
        this.state = state;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to String, so any other non-null type throws ClassCastException.
        return ClientKt.bookTabSave(this.session, this.first, this.activity, this.state, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, (String) obj);
    }
}
