/*
 * Replays a composable, unpacking the composer and change flags. Kind 0 passes the captured
 * MainActivity and count to recomposeSkipApp. Any other kind casts the same object to a callback
 * for recomposeComingSoon.
 */
package com.velrovia.app;

/** Composable restart lambda; {@code kind} selects the content. */
public final class ContentLambda implements L2.e_2 {
  public final int kind;
  public final Object activity;
  public final int count;

  public ContentLambda(int count, int kind, Object activity) {
    this.kind = kind;
    this.activity = activity;
    this.count = count;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    H.m_2 current = (H.m_2) composer;
    int flags = (Integer) changed;
    switch (kind) {
      case 0:
        return UiKt.recomposeSkipApp((MainActivity) activity, count, current, flags);
      default:
        return UiKt.recomposeComingSoon((L2.a_2) activity, count, current, flags);
    }
  }
}
