package com.velrovia.app;

import org.json.JSONArray;

/**
 * One-argument callback; {@code selector} decides how {@code value} is cast and which call runs.
 */
public final class RouteListCallback implements L2.c_2 {
    public final Object value; // JSONArray or L2.e_2
    public final int selector;

    public RouteListCallback(int selector, Object value) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 needs a JSONArray value and an Integer argument. Other selectors need an
        // L2.e_2 value and a String argument.
        switch (this.selector) {
            case 0:
                return UiKt$RouteList$1$1$2.warningAt((JSONArray) this.value, ((Integer) obj).intValue());
            default:
                return UiKt$SkipApp$1$1.signInWithName((L2.e_2) this.value, (String) obj);
        }
    }
}
