// Stands in for a renamed library class of the release build (SnapshotStateList: a list that
// holds its items).
package R;

public class q_2<T> extends java.util.ArrayList<T> {}
