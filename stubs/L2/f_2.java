// Stands in for a renamed library class of the release build (Kotlin Function3).
package L2;

public interface f_2 extends kotlin.jvm.functions.Function3 {}
