// Stands in for a renamed library class of the release build.
package g0;

public final class G_2 {
  public static int a;
}
