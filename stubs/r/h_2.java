// Stands in for a renamed library class of the release build (an Arrangement).
package r;

public final class h_2 {
  public h_2(int space) {}
}
