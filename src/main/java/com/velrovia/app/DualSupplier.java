package com.velrovia.app;

/**
 * Zero-argument action on a single state; {@code selector} picks the UiKt call.
 */
public final class DualSupplier implements L2.a_2 {
    public final H.c0_2 source;
    public final int selector;

    /**
     * selector is the first argument here, unlike the other holders. Any value other than 0 shows
     * the stop prompt.
     */
    public DualSupplier(int selector, H.c0_2 source) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object a() {
        switch (this.selector) {
            case 0:
                return UiKt.resetMessage(this.source);
            default:
                return UiKt.showStopPrompt(this.source);
        }
    }
}
