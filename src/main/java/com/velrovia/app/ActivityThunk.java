package com.velrovia.app;

/** Deferred click handler over a state and the activity; {@code kind} selects the handler. */
public final class ActivityThunk implements L2.a_2 {
  public final int kind;
  public final H.c0_2 state;
  public final MainActivity activity;

  public ActivityThunk(H.c0_2 state, MainActivity activity, int kind) {
    this.kind = kind;
    this.state = state;
    this.activity = activity;
  }

  @Override
  public final Object a() {
    // Any kind above 6 falls through to the Afrikaans handler, so a new handler needs its own case
    // before the default.
    switch (kind) {
      case 0:
        return ClientKt$ClientHome$8$2$4.onCall(state, activity);
      case 1:
        return ClientKt$ClientHome$8$2$4.onWhatsapp(state, activity);
      case 2:
        return UiKt$DriverHome$5$2$4.onCall(state, activity);
      case 3:
        return UiKt$DriverHome$7.onFuelQueued(state, activity);
      case 4:
        return UiKt$DriverHome$7.onRouteQueued(state, activity);
      case 5:
        return UiKt$SkipApp$1.logout(state, activity);
      case 6:
        return ClientKt.onEnglishClick(state, activity);
      default:
        return ClientKt.onAfrikaansClick(state, activity);
    }
  }

  /**
   * Sets the same fields as the other constructor with the first two arguments swapped; neither
   * constructor checks kind.
   */
  public ActivityThunk(MainActivity activity, H.c0_2 state, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.state = state;
  }
}
