// Stands in for a renamed library class of the release build (OutlinedTextField).
package E;

public final class Y0_2 {
  public static void a(String v, Object change, Object mod, boolean off, Object a, Object label, Object b, Object c, Object d, Object e, boolean one, int max, int min, Object f, Object g, H.m_2 m, int c1, int c2, int df) {}
}
