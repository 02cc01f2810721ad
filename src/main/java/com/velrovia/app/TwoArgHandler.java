/*
 * Replays a composable with the captured activity, action and index plus the composer and flags.
 * Kind 0 redraws the office home and every other value the fuel tab.
 */
package com.velrovia.app;

/** Composable restart lambda; {@code kind} selects the screen. */
public final class TwoArgHandler implements L2.e_2 {
  public final int kind;
  public final MainActivity activity;
  public final L2.a_2 action;
  public final int index;

  public TwoArgHandler(MainActivity activity, L2.a_2 action, int index, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.action = action;
    this.index = index;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    // changed is unboxed, so it must be a non-null Integer.
    H.m_2 current = (H.m_2) composer;
    int flags = (Integer) changed;
    switch (kind) {
      case 0:
        return OfficeKt.recomposeOfficeHome(activity, action, index, current, flags);
      default:
        return UiKt.recomposeFuelTab(activity, action, index, current, flags);
    }
  }
}
