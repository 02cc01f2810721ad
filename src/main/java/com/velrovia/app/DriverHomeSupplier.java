/*
 * Passes the same eight captured values, in the same order, to one of two launchLoad functions.
 * Selector 0 picks the one in UiKt$DriverHome$5$2 and any other value the one in
 * UiKt$DriverHome$7.
 */
package com.velrovia.app;

import V2.w_2;

/**
 * Zero-argument action for the driver home screen; {@code selector} picks which load runs.
 */
public final class DriverHomeSupplier implements L2.a_2 {
    public final w_2 session;
    public final MainActivity activity;
    public final L2.a_2 callback;
    public final H.c0_2 first;
    public final H.c0_2 second;
    public final H.c0_2 third;
    public final H.c0_2 fourth;
    public final H.c0_2 fifth;
    public final int selector;

    /**
     * Both targets take identical arguments, so the selector alone decides which loader runs. An
     * unexpected value falls through to the UiKt$DriverHome$7 loader.
     */
    public DriverHomeSupplier(w_2 session, MainActivity activity, L2.a_2 callback, H.c0_2 first, H.c0_2 second, H.c0_2 third, H.c0_2 fourth, H.c0_2 fifth, int selector) {
        this.selector = selector;
        this.session = session;
        this.activity = activity;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return UiKt$DriverHome$5$2.launchLoad(this.session, this.activity, this.callback, this.first, this.second, this.third, this.fourth, this.fifth);
            default:
                return UiKt$DriverHome$7.launchLoad(this.session, this.activity, this.callback, this.first, this.second, this.third, this.fourth, this.fifth);
        }
    }
}
