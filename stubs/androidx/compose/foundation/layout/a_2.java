// Stands in for a renamed library class of the release build (PaddingKt).
package androidx.compose.foundation.layout;

public final class a_2 {
  public static Object g(Object mod, float dp) { return mod; }
}
