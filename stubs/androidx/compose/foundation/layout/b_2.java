// Stands in for a renamed library class of the release build (SizeKt).
package androidx.compose.foundation.layout;

public final class b_2 {
  public static Object a;

  public static Object j(Object mod, float dp) { return mod; }
}
