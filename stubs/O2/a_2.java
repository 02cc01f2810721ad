// Stands in for a renamed library class of the release build (an icon).
package O2;

public final class a_2 {
  public static g0.f_2 a_3;

  public static g0.f_2 E() { return a_3; }
}
