/*
 * A one-argument callback whose constructor sets kind. Kind 0 passes a callback, the state, a
 * target state and the incoming String to onPageFinished. Kind 1 casts the input to s_2 and passes
 * it with the captured values and LanguageSettings to stephMessageList.
 */
package com.velrovia.app;

import R.q_2;

import s.s_2;

/** One-argument handler; {@code kind} selects the action. */
public final class SubmitHandler implements L2.c_2 {
  public final int kind;
  public final Object source;
  public final H.c0_2 state;
  public final Object target;

  public SubmitHandler(L2.a_2 source, H.c0_2 state, H.c0_2 target) {
    this.kind = 0;
    this.source = source;
    this.state = state;
    this.target = target;
  }

  @Override
  public final Object invoke(Object in) {
    switch (kind) {
      case 0:
        return OfficeKt$OfficeHome$4.onPageFinished(
            (L2.a_2) source, state, (H.c0_2) target, (String) in);
      default:
        return ClientKt.stephMessageList(
            (q_2) source, (LanguageSettings) target, state, (s_2) in);
    }
  }

  /**
   * Kind 1 stores target as LanguageSettings, and the handler takes it before state.
   */
  public SubmitHandler(q_2 source, LanguageSettings target, H.c0_2 state) {
    this.kind = 1;
    this.source = source;
    this.target = target;
    this.state = state;
  }
}
