package H;

/**
 * Stand-in for a renamed library class of the release build (the browser-tab builder that
 * openTab calls). It only holds values: the built tab has no intent, so openTab falls back to
 * MainActivity.open.
 */
public final class S_2 {
  public Object e;
  public Object f;

  public S_2(int flags) {}

  public S_2 a() {
    return this;
  }
}
