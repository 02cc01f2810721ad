/*
 * Holds four values whose types depend on the selector. When run it passes them to
 * ClientKt.bookTabLoad for selector 0, OfficeKt.onPageLoaded for 1, or OfficeKt.onBackPressed for
 * any other value.
 */
package com.velrovia.app;

import org.json.JSONObject;

/**
 * Zero-argument action; {@code selector} decides how the untyped fields are cast and which call runs.
 */
public final class OfficeSupplier implements L2.a_2 {
    public final Object extra; // JSONObject, a3.c_2 or MainActivity
    public final H.c0_2 first;
    public final Object second; // H.c0_2 or MainActivity
    public final Object third; // H.c0_2 or c.g_2
    public final int selector;

    /**
     * Fixes selector 2 and stores the activity in extra, which onBackPressed receives last, after
     * first, second and third.
     */
    public OfficeSupplier(H.c0_2 first, H.c0_2 second, H.c0_2 third, MainActivity activity) {
        this.selector = 2;
        this.first = first;
        this.extra = activity;
        this.second = second;
        this.third = third;
    }

    /**
     * With this constructor the caller chooses the selector and the fields are untyped. For
     * example, selector 1 requires extra as a3.c_2, second as MainActivity and third as c.g_2, or
     * invoke throws ClassCastException.
     */
    public OfficeSupplier(Object extra, H.c0_2 first, Object second, Object third, int selector) {
        this.selector = selector;
        this.extra = extra;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return ClientKt.bookTabLoad((JSONObject) this.extra, this.first, (H.c0_2) this.second, (H.c0_2) this.third);
            case 1:
                return OfficeKt.onPageLoaded((a3.c_2) this.extra, this.first, (MainActivity) this.second, (c.g_2) this.third);
            default:
                return OfficeKt.onBackPressed(this.first, (H.c0_2) this.second, (H.c0_2) this.third, (MainActivity) this.extra);
        }
    }
}
