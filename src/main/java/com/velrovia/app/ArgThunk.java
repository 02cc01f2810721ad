/*
 * Keeps three captured arguments and a kind, and when a() is called it casts them to the types the
 * chosen handler expects and forwards them. Three constructors fix kind at 4, 1 and 2. The fourth
 * takes kind explicitly, for 0 and 3. The fields are plain Objects, so the constructor and kind
 * must agree on types, or a() throws ClassCastException.
 */
package com.velrovia.app;

import org.json.JSONObject;

/** Deferred handler over three arguments; {@code kind} selects the handler. */
public final class ArgThunk implements L2.a_2 {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object activity;

  /**
   * Kind 4 uses this constructor. loginBack gets all three states in field order.
   */
  public ArgThunk(H.c0_2 first, H.c0_2 second, H.c0_2 activity) {
    this.kind = 4;
    this.first = first;
    this.second = second;
    this.activity = activity;
  }

  @Override
  public final Object a() {
    // Kind 0 passes second last. Kind 2 passes first last. Any kind outside 0 to 3 reaches
    // loginBack.
    switch (kind) {
      case 0:
        return ClientKt$ClientHome$8$2$4.onLanguage(
            (H.c0_2) first, (MainActivity) activity, (H.c0_2) second);
      case 1:
        return ClientKt$RequestDialog$1.onConfirm(
            (L2.e_2) activity, (H.c0_2) first, (H.c0_2) second);
      case 2:
        return ClientKt$RequestDialog$4.onPickDay(
            (MainActivity) activity, (JSONObject) second, (H.c0_2) first);
      case 3:
        return ClientKt.onReviewLinkClick((a3.c_2) first, (MainActivity) activity, (String) second);
      default:
        return ClientKt.loginBack((H.c0_2) first, (H.c0_2) second, (H.c0_2) activity);
    }
  }

  /**
   * Kind 1: here activity holds a callback, not the activity, and it goes first to onConfirm.
   */
  public ArgThunk(L2.e_2 activity, H.c0_2 first, H.c0_2 second) {
    this.kind = 1;
    this.activity = activity;
    this.first = first;
    this.second = second;
  }

  public ArgThunk(MainActivity activity, JSONObject second, H.c0_2 first) {
    this.kind = 2;
    this.activity = activity;
    this.second = second;
    this.first = first;
  }

  /**
   * For kind 0 both objects must be states. For kind 3, first must be a3.c_2 and second a String.
   */
  public ArgThunk(Object first, MainActivity activity, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.activity = activity;
    this.second = second;
  }
}
