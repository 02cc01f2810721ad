// Stands in for a renamed library class of the release build (ComposeUiNode.Companion).
package s0;

public final class i_2 {
  public static Object b, c, d, e, f;
}
