// Stands in for a renamed library class of the release build (classes merged by R8: the cached
// Icons.Filled.Add and Notifications, painterResource as O, Modifier.clip as p).
package k0;

public final class c_2 {
  public static g0.f_2 a_3;
  public static g0.f_2 b;

  public static Object O(H.m_2 m, int id) { return null; }
  public static Object p(Object mod, Object shape) { return mod; }
}
