/*
 * Captures an activity, a LanguageSettings, an L2.a_2 and an index, and hands them, followed by
 * the two invoke arguments, to one of three ClientKt book drawers.
 */
package com.velrovia.app;

/**
 * Composable content lambda for the book screens; {@code selector} picks what is drawn.
 */
public final class ClientFunctionWithCallback implements L2.e_2 {
    public final MainActivity activity;
    public final LanguageSettings state;
    public final L2.a_2 callback;
    public final int index;
    public final int selector;

    public ClientFunctionWithCallback(MainActivity activity, LanguageSettings state, L2.a_2 callback, int index, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.state = state;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 draws the book list, selector 1 the book tab, and any other value calls
        // drawBook. The second argument is unboxed from Integer, so null throws
        // NullPointerException.
        switch (this.selector) {
            case 0:
                return ClientKt.drawBookList(this.activity, this.state, this.callback, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ClientKt.drawBookTab(this.activity, this.state, this.callback, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            default:
                return ClientKt.drawBook(this.activity, this.state, this.callback, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
