// Stands in for a renamed library class of the release build (ColumnScope).
package r;

public interface t_2 {}
