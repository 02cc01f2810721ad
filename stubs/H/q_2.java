// Stands in for a renamed library class of the release build (ComposerImpl).
package H;

public abstract class q_2 implements m_2 {
  public int P_3;
  public boolean O;

  public boolean B() { return false; }
  public void P() {}
  public void U(int key) {}
  public Object K() { return null; }
  public void e0(Object value) {}
  public void p(boolean end) {}
  public boolean f(Object value) { return false; }
  public boolean h(Object value) { return false; }
  public Object m() { return null; }
  public void Y() {}
  public void l(Object factory) {}
  public void h0() {}
}
