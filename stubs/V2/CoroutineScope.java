// Stands in for a renamed library class of the release build (CoroutineScope, as w_2).
package V2;

public interface CoroutineScope extends w_2 {}
