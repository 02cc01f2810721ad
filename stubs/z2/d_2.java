// Stands in for a renamed library class of the release build (Kotlin Function).
package z2;

public interface d_2 {}
