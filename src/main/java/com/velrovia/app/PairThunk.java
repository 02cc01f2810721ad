package com.velrovia.app;

/** Deferred handler over two states; {@code kind} selects the handler. */
public final class PairThunk implements L2.a_2 {
  public final int kind;
  public final H.c0_2 first;
  public final H.c0_2 second;

  public PairThunk(H.c0_2 first, H.c0_2 second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object a() {
    // Every handler gets both states in constructor order, and any kind above 2 goes back a login step.
    switch (kind) {
      case 0:
        return ClientKt$ClientHome$8$2$4.onDeleteAccount(first, second);
      case 1:
        return ClientKt.toggleLoginMethod(first, second);
      case 2:
        return ClientKt.dismissDeleteDialog(first, second);
      default:
        return UiKt.backToChoose(first, second);
    }
  }
}
