// Stands in for a renamed library class of the release build (TopAppBar).
package E;

public final class x_2 {
  public static void b(Object title, Object mod, Object nav, Object actions, float h, Object insets, Object colors, H.m_2 m, int ch) {}
}
