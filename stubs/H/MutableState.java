// Stands in for a renamed library class of the release build (MutableState, as c0_2).
package H;

public interface MutableState<T> extends c0_2<T> {}
