// Stands in for a renamed library class of the release build (FontWeight).
package G0;

public final class k_2 {
  public static Object i;
}
