// Stands in for a renamed library class of the release build.
package B;

public final class m_2 {
  public static void l(int hash, H.q_2 c, int key, Object set) {}
}
