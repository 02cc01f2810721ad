// Stands in for a renamed library class of the release build (Compose's layout helper that
// stores a layout node's compound key hash, as Updater.set does).
package B;

public final class m_2 {
  public static void l(int hash, H.q_2 c, int key, Object set) {}
}
