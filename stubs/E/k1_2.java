// Stands in for a renamed library class of the release build (Button, IconButton, TextButton).
package E;

public final class k1_2 {
  public static void b(Object click, Object mod, boolean on, Object a, Object b, Object c, Object d, Object e, Object content, H.m_2 m, int ch, int df) {}
  public static void c(Object click, Object mod, boolean on, Object a, Object content, H.m_2 m, int ch) {}
  public static void d(Object click, Object mod, boolean on, Object a, Object b, Object c, Object d, Object content, H.m_2 m, int ch, int df) {}
}
