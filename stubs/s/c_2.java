// Stands in for a renamed library class of the release build (LazyItemScope).
package s;

public interface c_2 {}
