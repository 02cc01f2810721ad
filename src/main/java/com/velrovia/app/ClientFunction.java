/*
 * Captures an owner, two untyped values and an index. On invoke it passes them, with the two
 * invoke arguments, to a ClientKt or UiKt drawing call.
 */
package com.velrovia.app;

/**
 * Composable content lambda; {@code selector} decides how the untyped fields are cast and what is drawn.
 */
public final class ClientFunction implements L2.e_2 {
    public final Object activity; // MainActivity, or L2.a_2 when selector is 2
    public final Object first;
    public final Object second;
    public final int index;
    public final int selector;

    /**
     * With this constructor the caller supplies the selector. Selector 0 needs first as
     * LanguageSettings and second as String, and selector 1 needs first as L2.a_2 and second as
     * L2.c_2. A mismatch fails only at invoke, with ClassCastException.
     */
    public ClientFunction(MainActivity activity, Object first, Object second, int index, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    /**
     * Fixes selector 2 and stores the L2.a_2 in activity, from where invoke reads it back for
     * showOdoDialog.
     */
    public ClientFunction(String second, L2.a_2 activity, L2.c_2 first, int index) {
        this.selector = 2;
        this.second = second;
        this.activity = activity;
        this.first = first;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return ClientKt.drawRateBox((MainActivity) this.activity, (LanguageSettings) this.first, (String) this.second, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ClientKt.drawClientLogin((MainActivity) this.activity, (L2.a_2) this.first, (L2.c_2) this.second, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            default:
                return UiKt.showOdoDialog((String) this.second, (L2.a_2) this.activity, (L2.c_2) this.first, this.index, (H.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
