// Stands in for a renamed library class of the release build (PathBuilder).
package H;

public final class o0_2 {
  public java.util.ArrayList d = new java.util.ArrayList();

  public o0_2(int n) {}
  public void b() {}
  public void c(float a, float b, float c, float d, float e, float f) {}
  public void d(float x) {}
  public void e(float x, float y) {}
  public void f(float x, float y) {}
  public void g(float x, float y) {}
  public void h(float a, float b, float c, float d) {}
  public void j(float y) {}
}
