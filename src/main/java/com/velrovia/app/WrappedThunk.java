/*
 * Captures a callback and a state and passes both, in that order, to one handler. Kind 0 logs the
 * client out, 1 signs the office out and 2 logs the driver out. Any other value dismisses and runs
 * the callback.
 */
package com.velrovia.app;

/** Deferred handler over a callback and a state; {@code kind} selects the handler. */
public final class WrappedThunk implements L2.a_2 {
  public final int kind;
  public final L2.a_2 source;
  public final H.c0_2 state;

  public WrappedThunk(L2.a_2 source, H.c0_2 state, int kind) {
    this.kind = kind;
    this.source = source;
    this.state = state;
  }

  @Override
  public final Object a() {
    switch (kind) {
      case 0:
        return ClientKt$ClientHome$8$2$4.onLogout(source, state);
      case 1:
        return OfficeKt$OfficeHome$2$2$4.onSignOut(source, state);
      case 2:
        return UiKt$DriverHome$5$2$4.onLogout(source, state);
      default:
        return ClientKt.dismissAndRun(source, state);
    }
  }
}
