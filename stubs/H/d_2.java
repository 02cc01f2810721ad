// Stands in for a renamed library class of the release build (Updater).
package H;

public final class d_2 {
  public static void P(H.m_2 m, Object key, Object value) {}
}
