// Stands in for a renamed library class of the release build (a PathNode).
package g0;

public final class k_2 {
  public k_2(float a, float b, float c, float d, float e, float f) {}
}
