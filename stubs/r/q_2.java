// Stands in for a renamed library class of the release build (ColumnKt).
package r;

public final class q_2 {
  public static Object a(Object arr, H.m_2 m, int ch) { return null; }
}
