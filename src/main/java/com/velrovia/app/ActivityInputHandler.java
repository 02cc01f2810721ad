/*
 * Adds the captured activity and two H.c0_2 values in front of the single argument and forwards
 * them all. Selector 0 unboxes the argument as a Boolean for onFuelPhotoResult. Any other selector
 * value casts it to Map for onLocationPermission.
 */
package com.velrovia.app;

import java.util.Map;

/**
 * One-argument callback; {@code selector} picks the UiKt handler that receives the result.
 */
public final class ActivityInputHandler implements L2.c_2 {
    public final MainActivity activity;
    public final H.c0_2 first;
    public final H.c0_2 second;
    public final int selector;

    public ActivityInputHandler(MainActivity activity, H.c0_2 first, H.c0_2 second, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // A null argument throws NullPointerException when it is unboxed here.
                return UiKt.onFuelPhotoResult(this.activity, this.first, this.second, ((Boolean) obj).booleanValue());
            default:
                return UiKt.onLocationPermission(this.activity, this.first, this.second, (Map) obj);
        }
    }
}
