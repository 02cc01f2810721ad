/*
 * Forwards the captured activity, LanguageSettings and index, then the two invoke arguments, to
 * one of two ClientKt tab drawers.
 */
package com.velrovia.app;

/**
 * Composable content lambda; {@code selector} picks the ClientKt tab to draw.
 */
public final class ClientBinding implements L2.e_2 {
    public final MainActivity activity;
    public final LanguageSettings state;
    public final int index;
    public final int selector;

    public ClientBinding(MainActivity activity, LanguageSettings state, int index, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // The second argument is unboxed from Integer, so null throws
                // NullPointerException. Selector 0 draws the main tab and any other value the
                // notes tab.
                return ClientKt.drawMainTab(this.activity, this.state, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            default:
                return ClientKt.drawNotesTab(this.activity, this.state, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
