// Stands in for a renamed library class of the release build (DropdownMenu, DropdownMenuItem).
package E;

public final class q_2 {
  public static void a(boolean open, Object dismiss, Object mod, long off, Object a, Object b, Object c, long d, float e, float f, Object content, H.m_2 m, int ch) {}
  public static void b(Object text, Object click, Object mod, boolean on, Object a, Object b, H.m_2 m, int ch) {}
}
