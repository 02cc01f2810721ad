// Stands in for a renamed library class of the release build (LazyListScope).
package s;

public interface s_2 extends androidx.compose.foundation.lazy.LazyListScope {}
