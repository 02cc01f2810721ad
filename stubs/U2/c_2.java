// Stands in for a renamed library class of the release build (Kotlin text functions).
package U2;

public final class c_2 {
  public static String b0(String s, int n) { return s; }
  public static String c0(String s) { return s; }
}
