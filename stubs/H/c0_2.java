// Stands in for a renamed library class of the release build (MutableState).
package H;

public interface c0_2<T> extends androidx.compose.runtime.MutableState<T> {}
