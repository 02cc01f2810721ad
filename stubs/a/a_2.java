// Stands in for a renamed library class of the release build (an icon getter).
package a;

public final class a_2 {
  public static g0.f_2 z() { return null; }
}
