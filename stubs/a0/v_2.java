// Stands in for a renamed library class of the release build (Color's companion).
package a0;

public final class v_2 {
  public static long b;
  public static long c;

  public static long b(long color, float alpha) { return color; }
}
