/*
 * Hosts the Compose UI, builds the Api first, and handles "url" extras from launch and later
 * intents. Helpers open URIs and silently ignore failures: dialling, WhatsApp and map navigation
 * all go through open or a similar fallback. Photo helpers create a shareable capture file and
 * rewrite a photo as a smaller, upright JPEG. getApi throws until onCreate has set the api field.
 */
package com.velrovia.app;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import kotlin.Pair;
import kotlin.Unit;

public final class MainActivity extends ComponentActivity {
  public static final int $stable = 8;
  /**
   * Set in onCreate. Read through getApi, which throws while this is still null.
   */
  public Api api;

 @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built before the content is set, so composables that call getApi during their first
    // composition find it.
    setApi(new Api(this));

    kotlin.jvm.functions.Function2 content =
        androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
            1494393360,
            true,
            (kotlin.jvm.functions.Function2<Composer, Integer, Unit>)
                (composer, changed) -> {
                  // Calls SkipApp unless the low two change bits equal 2 and the composer is
                  // skipping, in which case it skips to the group's end instead.
                  if ((changed & 3) != 2 || !composer.getSkipping()) {
                    UiKt.SkipApp(MainActivity.this, composer, 0);
                  } else {
                    composer.skipToGroupEnd();
                  }
                  return Unit.INSTANCE;
                });
    // Only the first child of the content frame is checked. If it is already a ComposeView it gets
    // the new content, so a second host is not stacked on top.
    final ViewGroup androidContent = findViewById(android.R.id.content);
    final View existing =
        androidContent.getChildCount() > 0 ? androidContent.getChildAt(0) : null;
    final ComposeView existingHost = existing instanceof ComposeView ? (ComposeView) existing : null;
    if (existingHost != null) {
      existingHost.setParentCompositionContext(null);
      existingHost.setContent(content);
    } else {
      final ComposeView host = new ComposeView(this);
      host.setParentCompositionContext(null);
      host.setContent(content);
      // ComposeView finds its lifecycle, view model store and saved-state owners on the view tree.
      // So the decor view gets this activity as each owner where none is set yet.
      final View decor = getWindow().getDecorView();
      if (androidx.lifecycle.ViewTreeLifecycleOwner.get(decor) == null) {
        androidx.lifecycle.ViewTreeLifecycleOwner.set(decor, this);
      }
      if (androidx.lifecycle.ViewTreeViewModelStoreOwner.get(decor) == null) {
        decor.setTag(R.id.view_tree_view_model_store_owner, this);
      }
      if (androidx.savedstate.ViewTreeSavedStateRegistryOwner.get(decor) == null) {
        decor.setTag(
            R.id.view_tree_saved_state_registry_owner, this);
      }
      setContentView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Handles the launch intent here. onNewIntent handles intents delivered to the running
    // activity.
    openFromAlert(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    super.onNewIntent(intent);
    openFromAlert(intent);
  }

  /**
   * Does nothing for a null intent or no "url" extra. The extra is removed before the prefix test,
   * so a later pass over the same intent finds nothing. URLs without the tracking prefix are
   * dropped.
   */
  private void openFromAlert(Intent intent) {
    if (intent != null) {
      final String url = intent.getStringExtra("url");
      if (url != null) {
        intent.removeExtra("url");
        if (url.startsWith("https://www.binhire.example/track/")) {
          ClientKt.openTab(this, url);
        }
      }
    }
  }

  /**
   * Any exception from startActivity is swallowed, for example when no app handles the URI, so the
   * call just has no effect.
   */
  public final void open(String uri) {
          Intrinsics.checkNotNullParameter(uri, "uri");
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)));
    } catch (Exception e) {
      return;
    }
  }

  /** Saves the chosen language (Afrikaans or English) in the app preferences. */
  public final void setLang(boolean af) {
    // Writes "af" or "en" under "lang". apply() commits in memory at once and saves to disk in the
    // background.
    getSharedPreferences("velrovia", MODE_PRIVATE).edit().putString("lang", af ? "af" : "en").apply();
  }

  public final void call(String phone) {
    Intrinsics.checkNotNullParameter(phone, "phone");
    open("tel:" + phone);
  }

  public final void whatsapp(String phone) {
    Intrinsics.checkNotNullParameter(phone, "phone");
    StringBuilder builder = new StringBuilder();
    // Keeps only digits. For example, "082 123 4567" becomes "0821234567", then "27821234567".
    // "+27 82…" becomes "2782…" and is left as is.
    for (var ch : phone.toCharArray()) {
      if (Character.isDigit(ch)) {
        builder.append(ch);
      }
    }
    String num = builder.toString();
    // Local numbers starting with 0 get the South African country code.
    num = num.startsWith("0") ? "27" + num.substring(1) : num;
    open("https://wa.me/" + num);
  }

  /**
   * First tries the Maps app's navigation intent, pinned to its package. Coordinates use
   * Double.toString, so -33.9 and 18.4 give "q=-33.9,18.4&mode=d". If the app is missing,
   * startActivity throws and the web directions URL is opened instead.
   */
  public final void navigate(double lat, double lng) {
    final Intent intent =
        new Intent(
                Intent.ACTION_VIEW,
                android.net.Uri.parse(
                    "google.navigation:q=" + lat + "," + lng + "&mode=d"))
            .setPackage("com.google.android.apps.maps");
    Intrinsics.checkNotNullExpressionValue(intent, "setPackage(...)");
    try {
      startActivity(intent);
    } catch (Exception e) {
      open(
          "https://www.google.com/maps/dir/?api=1&travelmode=driving&destination="
              + lat
              + ","
              + lng);
    }
  }

  /**
   * Makes the photos folder under internal storage and a millisecond-stamped name, but does not
   * create the file. Two calls in the same millisecond get the same name. Returns the file and its
   * content URI for another app to write into.
   */
  public final Pair<File, Uri> newPhoto() {
    final File dir = new File(getFilesDir(), "photos");
    dir.mkdirs();
    final File file = new File(dir, "p_" + System.currentTimeMillis() + ".jpg");
    // The authority must match the declared FileProvider authority and a root in file_paths.xml.
    final Uri uri = FileProvider.getUriForFile(this, "com.velrovia.app.files", file);
    return new Pair<>(file, uri);
  }

  /**
   * Overwrites f in place with a JPEG at quality 80. If the image can't be decoded, or anything
   * throws, f is returned unchanged.
   */
  public final File shrink(File f) {
    Intrinsics.checkNotNullParameter(f, "f");
    try {
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(f.getPath(), bounds);
      // Double the sample size until both sides fit within 3200 px.
      int sampleSize;
      // Example: 8000×6000 tries 1 (8000 > 3200), then 2 (4000 > 3200), and stops at 4
      // (2000×1500). If the bounds decode failed, the sizes are negative and the loop stops at 1.
      for (sampleSize = 1;
          bounds.outWidth / sampleSize > 3200 || bounds.outHeight / sampleSize > 3200;
          sampleSize *= 2) {}
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = sampleSize;
      Bitmap decoded = BitmapFactory.decodeFile(f.getPath(), options);
      if (decoded == null) {
        return f;
      }
      // Scale down so the longer side is at most 1600 px.
      float scale = 1600.0F / Math.max(decoded.getWidth(), decoded.getHeight());
      Bitmap bitmap =
          scale < 1.0F
              ? Bitmap.createScaledBitmap(
                  decoded,
                  (int) (decoded.getWidth() * scale),
                  (int) (decoded.getHeight() * scale),
                  true)
              : decoded;
      // Apply the EXIF orientation.
      int orientation =
          new ExifInterface(f.getPath())
              .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      float degrees;
      if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
        degrees = 180.0F;
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
        degrees = 90.0F;
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
        degrees = 270.0F;
      } else {
        degrees = 0.0F;
      }
      if (degrees != 0.0F) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps the output width and height.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
      }
      try (FileOutputStream stream = new FileOutputStream(f)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      }
      return f;
    } catch (Exception e) {
      return f;
    }
  }

  /**
   * Only fine location counts. Coarse alone returns false.
   */
  public final boolean hasLocation() {
    return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Notifications are a runtime permission only from API 33, so older versions ask for the two
   * location permissions alone.
   */
  public final String[] locationPermissions() {
    final ArrayList<String> perms =
        kotlin.collections.CollectionsKt.arrayListOf(
            new String[] {
              "android.permission.ACCESS_FINE_LOCATION",
              "android.permission.ACCESS_COARSE_LOCATION"
            });
    if (Build.VERSION.SDK_INT >= 33) {
      perms.add("android.permission.POST_NOTIFICATIONS");
    }
    return perms.toArray(new String[0]);
  }

  /**
   * Throws UninitializedPropertyAccessException while api is unset. The trailing return is never
   * reached.
   */
  public final Api getApi() {
    final Api stored = api;
    if (stored != null) {
      return stored;
    }
    Intrinsics.throwUninitializedPropertyAccessException("api");
    return null;
  }

  /**
   * Rejects null, so api can only go from unset to a real Api.
   */
  public final void setApi(Api value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.api = value;
  }
}
