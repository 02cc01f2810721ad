// Stands in for a renamed library class of the release build (launch).
package V2;

public final class y_2 {
  public static Object n(w_2 scope, Object ctx, Object block, int flags) { return null; }
}
