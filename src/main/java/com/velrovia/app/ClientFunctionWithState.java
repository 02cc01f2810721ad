/*
 * Captures an activity, a text, an index and three values whose types the constructor fixes. On
 * invoke it forwards them, with the two invoke arguments, to either ClientKt.showBinsTab or
 * OfficeKt.redrawWeb.
 */
package com.velrovia.app;

import org.json.JSONObject;

/**
 * Composable content lambda; the constructor used fixes {@code selector} and the types of the untyped fields.
 */
public final class ClientFunctionWithState implements L2.e_2 {
    public final MainActivity activity;
    public final Object state; // LanguageSettings or H.c0_2
    public final Object extra; // JSONObject or L2.c_2
    public final String text;
    public final Object callback; // L2.a_2 or T.p_2
    public final int index;
    /**
     * Only the constructors set this, to 0 or 1, and invoke treats any value other than 0 the same
     * as 1.
     */
    public final int selector;

    public ClientFunctionWithState(MainActivity activity, LanguageSettings state, JSONObject extra, String text, L2.a_2 callback, int index) {
        this.selector = 0;
        this.activity = activity;
        this.state = state;
        this.extra = extra;
        this.text = text;
        this.callback = callback;
        this.index = index;
    }

    /**
     * Stores the H.c0_2 in state, the L2.c_2 in extra and the T.p_2 in callback. Invoke casts them
     * back in that arrangement and passes text before them to redrawWeb.
     */
    public ClientFunctionWithState(MainActivity activity, String text, H.c0_2 state, L2.c_2 extra, T.p_2 callback, int index) {
        this.selector = 1;
        this.activity = activity;
        this.text = text;
        this.state = state;
        this.extra = extra;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0: {
                return ClientKt.showBinsTab(this.activity, (LanguageSettings) this.state, (JSONObject) this.extra, this.text, (L2.a_2) this.callback,
                    this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            }
            default: {
                return OfficeKt.redrawWeb(this.activity, this.text, (H.c0_2) this.state, (L2.c_2) this.extra, (T.p_2) this.callback,
                    this.index, (H.m_2) obj, ((Integer) obj2).intValue());
            }
        }
    }
}
