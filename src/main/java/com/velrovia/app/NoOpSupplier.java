/*
 * Runs UiKt.noOp when invoked and returns its result, and captures nothing.
 */
package com.velrovia.app;

public final class NoOpSupplier implements L2.a_2 {
    public NoOpSupplier() {
    }

    @Override
    public final Object a() {
        return UiKt.noOp();
    }
}
