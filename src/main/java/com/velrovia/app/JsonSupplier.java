package com.velrovia.app;

import org.json.JSONObject;

/**
 * Zero-argument action on a JSON record and a state; {@code selector} picks the call.
 */
public final class JsonSupplier implements L2.a_2 {
    public final JSONObject json;
    public final H.c0_2 source;
    public final int selector;

    public JsonSupplier(JSONObject json, H.c0_2 source, int selector) {
        this.selector = selector;
        this.json = json;
        this.source = source;
    }

    @Override
    public final Object a() {
        // Selector 0 calls bookTabPickSlot. Any other value calls pickDriver with the same json
        // and source.
        switch (this.selector) {
            case 0:
                return ClientKt.bookTabPickSlot(this.json, this.source);
            default:
                return UiKt.pickDriver(this.json, this.source);
        }
    }
}
