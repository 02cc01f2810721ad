// Stands in for a renamed library class of the release build (a CoroutineScope).
package a3;

public interface c_2 extends V2.w_2 {}
