/*
 * Draws the captured text with ClientKt.drawSection for selector 0, or with UiKt.showNote for any
 * other value, passing the index and both invoke arguments.
 */
package com.velrovia.app;

/**
 * Composable content lambda showing {@code text}; {@code selector} picks the drawing call.
 */
public final class UiFunction implements L2.e_2 {
    public final String text;
    public final int index;
    public final int selector;

    /**
     * The parameter order is index, selector, text, which differs from the call order of text then
     * index.
     */
    public UiFunction(int index, int selector, String text) {
        this.selector = selector;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return ClientKt.drawSection(this.text, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            default:
                return UiKt.showNote(this.text, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
