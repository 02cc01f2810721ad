/*
 * Passes the captured activity and JSON record to one action chosen by selector. Values 0 to 2
 * call ClientKt, 3 and 4 call UiKt, and any other value calls UiKt.openWhatsapp.
 */
package com.velrovia.app;

import org.json.JSONObject;

/**
 * Zero-argument action on a JSON record; {@code selector} picks the call.
 */
public final class ClientSupplier implements L2.a_2 {
    public final MainActivity activity;
    public final JSONObject json;
    public final int selector;

    /**
     * The selector is not checked, so a negative or out-of-range value runs the default branch
     * instead of failing.
     */
    public ClientSupplier(MainActivity activity, JSONObject json, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return ClientKt.showTerms(this.activity, this.json);
            case 1:
                return ClientKt.openPayLink(this.activity, this.json);
            case 2:
                return ClientKt.openTrackLink(this.activity, this.json);
            case 3:
                return UiKt.openNavigation(this.activity, this.json);
            case 4:
                return UiKt.dialPhone(this.activity, this.json);
            default:
                return UiKt.openWhatsapp(this.activity, this.json);
        }
    }
}
