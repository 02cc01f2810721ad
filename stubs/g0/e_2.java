// Stands in for a renamed library class of the release build (ImageVector.Builder).
package g0;

public final class e_2 {
  public e_2(String name, float w, float h, float vw, float vh, long tint, int mode, boolean rtl, int df) {}
  public static void a(e_2 b, java.util.ArrayList nodes, a0.S_2 fill) {}
  public f_2 b() { return null; }
}
