// Stands in for a renamed library class of the release build (rememberComposableLambda).
package P;

public final class f_2 {
  public static a_2 b(int key, Object block, H.m_2 m) { return null; }
}
