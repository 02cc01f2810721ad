// Stands in for a renamed library class of the release build (LinearProgressIndicator).
package E;

public final class f1_2 {
  public static void a(Object mod, long a, long b, int c, float d, H.m_2 m, int ch) {}
}
