/*
 * Captures up to six values at construction and forwards them, plus the one invoke argument, to a
 * ClientKt, OfficeKt or UiKt function. Each constructor fixes the selector, so the constructor
 * chosen decides which function runs and how the Object-typed fields are cast back. The argument
 * is cast to s_2 for selector 0, to Context for selector 1, and to String otherwise.
 */
package com.velrovia.app;

import V2.w_2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import s.s_2;

/**
 * One-argument callback; the constructor used fixes {@code selector} and the types of the untyped fields.
 */
public final class ArrayTask implements L2.c_2 {
    public final Object text; // w_2 or String
    public final Object list; // H.c0_2, ArrayList or L2.c_2
    public final Object extra; // H.c0_2 or JSONObject
    public final MainActivity activity;
    public final Object callback; // L2.a_2 or H.c0_2
    public final Object state; // H.c0_2, LanguageSettings or c.g_2
    /**
     * Only the constructors set this, to 0, 1 or 2. Invoke routes every value other than 0 and 1
     * to the default branch.
     */
    public final int selector;

    /**
     * Stores the last parameter, named sixth, in state. Invoke passes it to onBinEntered as the
     * final captured value, just before the String argument.
     */
    public ArrayTask(w_2 text, H.c0_2 list, JSONObject extra, MainActivity activity, L2.a_2 callback, H.c0_2 sixth) {
        this.selector = 2;
        this.text = text;
        this.list = list;
        this.extra = extra;
        this.activity = activity;
        this.callback = callback;
        this.state = sixth;
    }

    public ArrayTask(JSONObject extra, String text, ArrayList list, LanguageSettings state, MainActivity activity, L2.a_2 callback) {
        this.selector = 0;
        this.extra = extra;
        this.text = text;
        this.list = list;
        this.state = state;
        this.activity = activity;
        this.callback = callback;
    }

    public ArrayTask(String text, H.c0_2 extra, MainActivity activity, L2.c_2 list, c.g_2 state, H.c0_2 callback) {
        this.selector = 1;
        this.text = text;
        this.extra = extra;
        this.activity = activity;
        this.list = list;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ClientKt.drawBinsTab((JSONObject) this.extra, (String) this.text, (ArrayList) this.list, (LanguageSettings) this.state, this.activity, (L2.a_2) this.callback, (s_2) obj);
            case 1:
                return OfficeKt.createWebView((String) this.text, (H.c0_2) this.extra, this.activity, (L2.c_2) this.list, (c.g_2) this.state, (H.c0_2) this.callback, (Context) obj);
            default:
                return UiKt.onBinEntered((w_2) this.text, (H.c0_2) this.list, (JSONObject) this.extra, this.activity, (L2.a_2) this.callback, (H.c0_2) this.state, (String) obj);
        }
    }
}
