// Stands in for a renamed library class of the release build (Arrangement).
package r;

public final class k_2 {
  public static Object c;
}
