// Stands in for a renamed library class of the release build.
package R;

public class q_2 {}
