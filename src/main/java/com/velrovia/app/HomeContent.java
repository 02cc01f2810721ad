/*
 * Forwards the captured activity, text, L2.a_2 and index, then the two invoke arguments, to a home
 * drawer. Selector 0 calls ClientKt.clientHome and any other value calls UiKt.showDriverHome.
 */
package com.velrovia.app;

/**
 * Composable content lambda for a home screen; {@code selector} picks the client or driver one.
 */
public final class HomeContent implements L2.e_2 {
    public final MainActivity activity;
    public final String text;
    public final L2.a_2 callback;
    public final int index;
    public final int selector;

    public HomeContent(MainActivity activity, String text, L2.a_2 callback, int index, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.text = text;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // The second invoke argument is unboxed from Integer, so passing null throws
                // NullPointerException before either home is drawn.
                return ClientKt.clientHome(this.activity, this.text, this.callback, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            default:
                return UiKt.showDriverHome(this.activity, this.text, this.callback, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
