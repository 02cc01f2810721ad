// Stands in for a renamed library class of the release build (classes merged by R8: TextUnitKt's
// sp for an Int, as F, and an icon getter, as C).
package P1;

public final class a_2 {
  public static long F(int v) { return 0; }
  public static g0.f_2 C() { return null; }
}
