/*
 * Static one-call wrappers over java.time and Android platform APIs, each passing its argument
 * straight through.
 */
package com.velrovia.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Android platform helpers. */
public abstract class PlatformHelpers {
  /**
   * The instant is kept and shown at offset zero.
   */
  public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
    return instant.atOffset(ZoneOffset.UTC);
  }

  /**
   * Only the year-month-day part is formatted. The time of day is dropped.
   */
  public static String formatDate(LocalDateTime time) {
    return time.format(DateTimeFormatter.ISO_LOCAL_DATE);
  }

  public static void noOp() {}

  /**
   * This platform call exists from API 26, and the started service must then call startForeground
   * promptly.
   */
  public static void startForegroundService(Context context, Intent intent) {
    context.startForegroundService(intent);
  }

  public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
    builder.detectUnbufferedIo();
  }

  /**
   * Uses channel id "nuus" at high importance. It must be registered with NotificationManager
   * before notifications can use it.
   */
  public static NotificationChannel createNotificationChannel() {
    return new NotificationChannel("nuus", "BinHire", NotificationManager.IMPORTANCE_HIGH);
  }
}
