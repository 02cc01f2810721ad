// Stands in for a renamed library class of the release build (RoundedCornerShapeKt).
package w;

public final class e_2 {
  public static Object a;
}
