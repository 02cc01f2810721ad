// Stands in for a renamed library class of the release build (Kotlin Function1).
package L2;

public interface c_2 extends z2.d_2, kotlin.jvm.functions.Function1 {}
