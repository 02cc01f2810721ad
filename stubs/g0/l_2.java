// Stands in for a renamed library class of the release build (a PathNode).
package g0;

public final class l_2 {
  public l_2(float x) {}
}
