// Stands in for a renamed library class of the release build (ComposedModifier).
package T;

public final class a_2 {
  public static Object c(H.m_2 m, Object mod) { return mod; }
}
