// Stands in for a renamed library class of the release build (ManagedActivityResultLauncher).
package c;

public abstract class g_2 extends androidx.activity.result.ActivityResultLauncher {}
