// Stands in for a renamed library class of the release build (Kotlin Function2).
package L2;

public interface e_2<A extends H.m_2, B extends Integer, C extends kotlin.Unit> extends kotlin.jvm.functions.Function2<A, B, C> {}
