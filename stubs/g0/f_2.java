// Stands in for a renamed library class of the release build (ImageVector).
package g0;

public final class f_2 {}
