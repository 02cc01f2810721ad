// Stands in for a renamed library class of the release build (Image, an icon).
package a2;

public final class b_2 {
  public static g0.f_2 E() { return null; }
  public static void c(Object painter, Object mod, String desc, Object a, float alpha, H.m_2 m, int ch) {}
}
