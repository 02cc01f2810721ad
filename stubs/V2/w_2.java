// Stands in for a renamed library class of the release build (CoroutineScope).
package V2;

public interface w_2 extends kotlinx.coroutines.CoroutineScope {}
