// Stands in for a renamed library class of the release build (VectorKt, as G_2: its DefaultFillType).
package g0;

public final class G_2 {
  public static int a;
}
