/*
 * A one-argument callback that captures eight values and a kind fixed by the constructor chosen.
 * invoke adds the incoming String and calls UiKt.onAnswerSelected for kind 0 or
 * UiKt.submitOdometer for kind 1. entry, catalog and onSummary are stored as Object because their
 * types depend on kind. For kind 0 they are a JSONObject and two callbacks. For kind 1 they are a
 * launcher and two states. Casts in invoke depend on that pairing.
 */
package com.velrovia.app;

import V2.w_2;

import org.json.JSONObject;

/** One-argument handler for a request; {@code kind} selects the action. */
public final class RequestHandler implements L2.c_2 {
  public final int kind;
  public final w_2 scope;
  public final H.c0_2 state;
  public final Object entry;
  public final String namespace;
  public final MainActivity activity;
  public final Object catalog;
  public final Object onSummary;
  public final H.c0_2 selected;

  /**
   * Kind 0: the entry JSON and two callbacks go to onAnswerSelected along with the selected answer
   * string.
   */
  public RequestHandler(
      w_2 scope,
      H.c0_2 state,
      JSONObject entry,
      String namespace,
      MainActivity activity,
      L2.a_2 catalog,
      L2.a_2 onSummary,
      H.c0_2 selected) {
    this.kind = 0;
    this.scope = scope;
    this.state = state;
    this.entry = entry;
    this.namespace = namespace;
    this.activity = activity;
    this.catalog = catalog;
    this.onSummary = onSummary;
    this.selected = selected;
  }

  @Override
  public final Object invoke(Object in) {
    // Argument order differs by kind. Kind 1 passes entry after activity and gets its scope cast
    // back to a3.c_2.
    switch (kind) {
      case 0:
        return UiKt.onAnswerSelected(
            scope,
            state,
            (JSONObject) entry,
            namespace,
            activity,
            (L2.a_2) catalog,
            (L2.a_2) onSummary,
            selected,
            (String) in);
      default:
        return UiKt.submitOdometer(
            (a3.c_2) scope,
            state,
            namespace,
            activity,
            (c.g_2) entry,
            selected,
            (H.c0_2) catalog,
            (H.c0_2) onSummary,
            (String) in);
    }
  }

  /**
   * Kind 1: catalog and onSummary hold states here, not callbacks, and entry holds the launcher.
   */
  public RequestHandler(
      a3.c_2 scope,
      H.c0_2 state,
      String namespace,
      MainActivity activity,
      c.g_2 entry,
      H.c0_2 selected,
      H.c0_2 catalog,
      H.c0_2 onSummary) {
    this.kind = 1;
    this.scope = scope;
    this.state = state;
    this.namespace = namespace;
    this.activity = activity;
    this.entry = entry;
    this.selected = selected;
    this.catalog = catalog;
    this.onSummary = onSummary;
  }
}
