// Stands in for a renamed library class of the release build (TopAppBarDefaults).
package E;

public final class M1_2 {
  public static L1_2 a(Object a, Object b, Object c, H.m_2 m) { return null; }
}
