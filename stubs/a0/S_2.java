// Stands in for a renamed library class of the release build (SolidColor).
package a0;

public final class S_2 {
  public S_2(long color) {}
}
