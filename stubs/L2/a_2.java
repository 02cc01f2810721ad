// Stands in for a renamed library class of the release build (Kotlin Function0).
package L2;

public interface a_2 extends z2.d_2, kotlin.jvm.functions.Function0 {
  Object a();

  default Object invoke() { return a(); }
}
