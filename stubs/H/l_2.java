// Stands in for a renamed library class of the release build (Composer.Companion).
package H;

public final class l_2 {
  public static Object a;
}
