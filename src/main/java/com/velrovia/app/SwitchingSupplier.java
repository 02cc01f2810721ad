package com.velrovia.app;

/**
 * Zero-argument action; {@code selector} decides how {@code source} is cast and which UiKt call runs.
 */
public final class SwitchingSupplier implements L2.a_2 {
    public final z2.d_2 source;
    public final int selector;

    public SwitchingSupplier(z2.d_2 source, int selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object a() {
        // source must be an L2.a_2 when selector is 0 and an L2.e_2 otherwise. A mismatch throws
        // ClassCastException only when a() runs.
        switch (this.selector) {
            case 0:
                return UiKt.runLogout((L2.a_2) this.source);
            default:
                return UiKt.selectOffice((L2.e_2) this.source);
        }
    }
}
