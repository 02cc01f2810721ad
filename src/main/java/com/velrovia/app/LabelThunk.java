package com.velrovia.app;

/** Deferred action with a label; {@code kind} selects the action. */
public final class LabelThunk implements L2.a_2 {
  public final int kind;
  public final H.c0_2 first;
  public final H.c0_2 second;
  public final String label;
  public final H.c0_2 third;

  public LabelThunk(H.c0_2 first, String label, H.c0_2 second, H.c0_2 third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.label = label;
    this.third = third;
  }

  @Override
  public final Object a() {
    // Only kind 0 shows Admin, and every other value shows Live. The call passes second before label,
    // unlike the constructor order.
    switch (kind) {
      case 0:
        return OfficeKt$OfficeHome$3$1.onAdminTab(first, second, label, third);
      default:
        return OfficeKt$OfficeHome$3$1.onLiveTab(first, second, label, third);
    }
  }
}
