// Stands in for a renamed library class of the release build (NavigationBarItem).
package E;

public final class N0_2 {
  public static void b(Object scope, boolean on, Object click, Object icon, Object mod, boolean off, Object label, boolean show, Object a, H.m_2 m, int ch) {}
}
