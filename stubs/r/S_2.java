// Stands in for a renamed library class of the release build (RowScope).
package r;

public interface S_2 {}
