package com.velrovia.app;

public final class StatusSupplier implements L2.a_2 {
    public StatusSupplier() {
    }

    /**
     * Uses no state and returns whatever UiKt.noOp returns.
     */
    @Override
    public final Object a() {
        return UiKt.noOp();
    }
}
