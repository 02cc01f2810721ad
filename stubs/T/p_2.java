// Stands in for a renamed library class of the release build (Modifier).
package T;

public interface p_2 extends androidx.compose.ui.Modifier {}
