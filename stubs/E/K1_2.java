// Stands in for a renamed library class of the release build (Text).
package E;

public final class K1_2 {
  public static void b(String s, Object mod, long color, long size, Object weight, long a, long b, int c, boolean d, int e, int f, Object g, H.m_2 m, int ch, int df) {}
}
