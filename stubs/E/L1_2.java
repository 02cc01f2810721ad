// Stands in for a renamed library class of the release build (TopAppBarColors).
package E;

public final class L1_2 {}
