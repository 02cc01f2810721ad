// Stands in for a renamed library class of the release build (Kotlin Unit).
package z2;

public final class o_2 {
  public static Object a;
}
