package com.velrovia.app;

import M2.j_2;

/**
 * Holds an immutable choice between English and Afrikaans, so switching language needs a new
 * instance.
 */
public final class LanguageSettings {
    private final boolean af;
  public static final int $stable = 0;
  public LanguageSettings(boolean af) {
      this.af = af;
  }

  public final boolean getAf() {
    return af;
  }

  public final String getCode() {
    return af ? "af" : "en";
  }

  /** Returns the Afrikaans text when Afrikaans is selected, otherwise the English text. */
  public final String t(String en, String afr) {
    j_2.e(en, "en");
    j_2.e(afr, "afr");
    return af ? afr : en;
  }
}
