// Stands in for a renamed library class of the release build (ComposableLambdaImpl).
package P;

public final class a_2 implements L2.e_2, L2.f_2 {
  public a_2(int key, boolean tracked, Object block) {}
  public Object invoke(Object a, Object b) { return null; }
  public Object invoke(Object a, Object b, Object c) { return null; }
}
