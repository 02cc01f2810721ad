package com.velrovia.app;

/** Deferred form action; {@code kind} selects the action. */
public final class FormThunk implements L2.a_2 {
  public final int kind;
  public final H.c0_2 first;
  public final H.c0_2 second;
  public final H.c0_2 third;
  public final String title;
  public final H.c0_2 fourth;

  public FormThunk(
      H.c0_2 first, H.c0_2 second, H.c0_2 third, String title, H.c0_2 fourth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.title = title;
    this.fourth = fourth;
  }

  @Override
  public final Object a() {
    // Today and Route get identical arguments in the same order. Only kind 0 opens Today, and
    // every other value opens Route.
    switch (kind) {
      case 0:
        return OfficeKt$OfficeHome$2$2$4.onToday(first, second, third, title, fourth);
      default:
        return OfficeKt$OfficeHome$2$2$4.onRoute(first, second, third, title, fourth);
    }
  }
}
