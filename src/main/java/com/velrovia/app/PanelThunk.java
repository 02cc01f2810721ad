/*
 * Captures the activity, a launcher and a state, and a() passes all three in that order to one
 * UiKt click handler. Kind 0 takes a photo, kind 1 picks one, and any other value asks for
 * location.
 */
package com.velrovia.app;

/** Deferred action using the activity and a launcher; {@code kind} selects the action. */
public final class PanelThunk implements L2.a_2 {
  public final int kind;
  public final MainActivity activity;
  public final c.g_2 panel;
  public final H.c0_2 state;

  public PanelThunk(MainActivity activity, c.g_2 panel, H.c0_2 state, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.panel = panel;
    this.state = state;
  }

  @Override
  public final Object a() {
    switch (kind) {
      case 0:
        return UiKt.onTakePhotoClick(activity, panel, state);
      case 1:
        return UiKt.onPickPhotoClick(activity, panel, state);
      default:
        return UiKt.onLocationClick(activity, panel, state);
    }
  }
}
