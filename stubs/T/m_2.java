// Stands in for a renamed library class of the release build (Modifier.Companion).
package T;

public final class m_2 {
  public static Object a;
}
