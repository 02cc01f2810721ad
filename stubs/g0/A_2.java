// Stands in for a renamed library class of the release build (a PathNode).
package g0;

public final class A_2 {
  public A_2(float x) {}
}
