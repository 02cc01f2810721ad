// Stands in for a renamed library class of the release build (Icon).
package E;

public final class q0_2 {
  public static void a(g0.f_2 icon, String desc, Object mod, long tint, H.m_2 m, int ch) {}
}
