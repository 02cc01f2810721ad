// Stands in for a renamed library class of the release build (Composer).
package H;

public interface m_2 extends androidx.compose.runtime.Composer {}
