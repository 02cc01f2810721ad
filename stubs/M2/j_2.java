package M2;

/**
 * Stand-in for a renamed library class of the release build (Kotlin's null-check intrinsics).
 * It holds nothing and checks nothing.
 */
public final class j_2 {
  private j_2() {}

  public static void e(Object value, String name) {}
}
