/*
 * Collects unrelated static helpers for Android permission and app-op checks, theme colour
 * resolution, span replacement, media-browser paging comparison, argument checks, clamping,
 * interpolation and logging, plus a parser that pulls a clock value from a transport-stream
 * packet. The class also implements SampleStream as a stub that never waits, never skips, and ends
 * every read at once. The helpers share no state; each static method works only on its arguments
 * and the platform services it calls.
 */
package search;

import app.view.ParsableByteArray;

import media.FormatHolder;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.util.Objects;

import source.SampleStream;

import decoder.DecoderInputBuffer;

import graphics.ColorUtils;
import theme.ThemeUtils;

public class AndroidUtils implements SampleStream {

  /**
   * Sentinel returned by parseFrameTimestamp for every failure path; it equals Long.MIN_VALUE + 1,
   * so it cannot collide with the non-negative 33-bit values the parser produces.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  public static final int[] THEME_ATTRS = {
          2130969275, 2130969276, 2130969277,
          2130969278, 2130969279, 2130969280,
          2130969281, 2130969282,
          2130969283, 2130969284, 2130969285,
          2130969286, 2130969287,
          2130969288, 2130969289,
          2130969290
  };

  public static final int[] COLOR_STATE_LIST_ATTRS = {
          android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, 2130968625,
          2130969170
  };

  
  public static final int[] ICON_ATTRS = {
          2130969065, 2130969066, 2130969067, 2130969068,
          2130969069, 2130969070, 2130969071
  };

  
  public static final int[] FONT_ATTRS = {
          android.R.attr.font,
          android.R.attr.fontWeight,
          android.R.attr.fontStyle,
          android.R.attr.ttcIndex,
          android.R.attr.fontVariationSettings,
          2130969063,
          2130969073,
          2130969074,
          2130969075,
          2130969789
  };

  
  public static final int[] GRADIENT_ATTRS = {
          android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
          android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
          android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX,
          android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
  };

  
  public static final int[] COLOR_ATTRS = {
          android.R.attr.color, android.R.attr.offset
  };

  public AndroidUtils(Resources resources) {
    // Rejects a null Resources but keeps no reference to it.
    Objects.requireNonNull(resources);
  }

  /**
   * Returns -1 when the permission is denied or no package can be found, -2 when the matching app
   * op is not allowed, and 0 otherwise, including permissions with no app op.
   */
  public static int checkPermissionOp(Context context, String permission) {
    
    int PID = Process.myPid();
    int UID = Process.myUid();
    String pack = context.getPackageName();
    
    if (context.checkPermission(permission, PID, UID) == PackageManager.PERMISSION_DENIED) return -1;

    String op = AppOpsManager.permissionToOp(permission);
    if (op == null) return 0;
    // With no package name, the first package registered for this UID is used instead.
    if (pack == null) {
      String[] backup = context.getPackageManager().getPackagesForUid(UID);
      if (backup != null && backup.length > 0) pack = backup[0];
      else return -1; 
    }

    
    // UID is always this process's UID, so the choice turns on the package name. It is the local
    // path unless the name was null and was replaced from the UID lookup.
    boolean localCompat = Process.myUid() == UID && Objects.equals(context.getPackageName(), pack);
    int mode = localCompat
            ? androidx.core.app.d_2.a(context, UID, op, pack)
            : context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, pack);

    if (mode != AppOpsManager.MODE_ALLOWED) return -2; 

    return 0;
  }

  public static int resolveViewColor(View view, int opacity) {
    return ThemeUtils.resolveOrThrow(view.getContext(), opacity, view.getClass().getCanonicalName());
  }

  /**
   * Scales the colour's own alpha by adaptive and rounds it, then composites the result over the
   * first argument. For example, alpha 200 at 0.5 becomes 100 before blending.
   */
  public static int applyAlpha(int dimension, int color, float adaptive) {
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * adaptive)), dimension);
  }

  /**
   * Reads one MPEG-TS packet at the given offset and returns the 33-bit PCR base, in 90 kHz units,
   * only when the packet is error-free, has the wanted PID, and carries an adaptation field with
   * the PCR flag.
   */
  public static long parseFrameTimestamp(ParsableByteArray parsableByteArray, int firstPayloadByteIndex, int id) {
    parsableByteArray.setPosition(firstPayloadByteIndex);
    if (parsableByteArray.bytesLeft() < 5) {
      return TIME_UNSET;
    }

    int packetHeader = parsableByteArray.readInt();
    if ((packetHeader & 0x800000) != 0) { 
      return TIME_UNSET;
    }

    // The 13-bit PID sits below the sync byte. For the header 0x47010030, (0x47010030 & 0x1FFF00)
    // >> 8 = 0x100 = 256, and 0x30 also sets the adaptation-field bit.
    int pid = (packetHeader & 0x1FFF00) >> 8;
    if (pid != id) {
      return TIME_UNSET;
    }

    boolean adaptationFieldExists = (packetHeader & 0x20) != 0;
    if (!adaptationFieldExists) {
      return TIME_UNSET;
    }

    int adaptationFieldLength = parsableByteArray.readUnsignedByte();
    if (adaptationFieldLength < 7 || parsableByteArray.bytesLeft() < 7) {
      return TIME_UNSET;
    }

    int flags = parsableByteArray.readUnsignedByte();
    boolean pcrFlagSet = (flags & 0x10) == 0x10; 
    if (!pcrFlagSet) {
      return TIME_UNSET;
    }

    byte[] pcrBytes = new byte[6];
    parsableByteArray.readBytes(pcrBytes, 0, pcrBytes.length);

    // Joins the first 33 bits of the 48-bit PCR field: four whole bytes shifted into bits 32..1,
    // then the top bit of the fifth byte. The 9-bit extension is dropped.
    long pcrBaseLsb =
            (pcrBytes[0] & 0xFFL) << 25
                    | (pcrBytes[1] & 0xFFL) << 17
                    | (pcrBytes[2] & 0xFFL) << 9
                    | (pcrBytes[3] & 0xFFL) << 1
                    | (pcrBytes[4] & 0xFFL) >> 7;

    return pcrBaseLsb;
  }

  public AndroidUtils() {
  }

  /**
   * Removes only spans of the same class whose start, end and flags all match before adding the
   * new one, so repeated calls do not stack duplicates. Spans that differ in any of these are
   * kept.
   */
  public static void replaceSpan(Spannable s, Object what, int start, int end, int flags) {
    for (Object span : s.getSpans(start, end, what.getClass())) {
      if (s.getSpanStart(span) != start) continue;
      if (s.getSpanEnd(span) != end) continue;
      if (s.getSpanFlags(span) != flags) continue;

      
      
      s.removeSpan(span);
    }

    s.setSpan(what, start, end, flags);
  }

  /**
   * A null bundle counts as "no paging". It equals another bundle only when that bundle lacks both
   * the page and page-size keys, which both read as -1.
   */
  public static boolean isSamePage(Bundle left, Bundle right) {
    if (left == right) return true;

    if (left == null) {
      return right.getInt(MediaBrowser.EXTRA_PAGE, -1) == -1
              && right.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1) == -1;
    }

    if (right == null) {
      return left.getInt(MediaBrowser.EXTRA_PAGE, -1) == -1
              && left.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1) == -1;
    }

    // Missing keys default to -1 on both sides, so page 0 with no size matches page 0 with no
    // size, but not page 0 of size 10.
    return left.getInt(MediaBrowser.EXTRA_PAGE, -1) == right.getInt(MediaBrowser.EXTRA_PAGE, -1)
            && left.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1) == right.getInt(MediaBrowser.EXTRA_PAGE_SIZE, -1);
  }

  public static void requireTrue(boolean expression) {
    if (!expression) throw new IllegalArgumentException();
  }

  public static void requireCondition(boolean expression, Object message) {
    if (!expression) throw new IllegalArgumentException(String.valueOf(message));
  }

  public static int requireNonNegative(int number) {
    if (number < 0) throw new IllegalArgumentException(); else return number;
  }

  public static int checkNonNegative(int number, String message) {
    if (number < 0) throw new IllegalArgumentException(message); else return number;
  }

  public static Object requireNonNullWith(Object object, Object message) {
    if (object == null) throw new NullPointerException(String.valueOf(message)); else return object;
  }

  public static void requireState(boolean expression, String message) {
    if (!expression) throw new IllegalStateException(message);
  }

  /**
   * A value below min returns min; otherwise a value above max returns max. If min > max, a value
   * below min still gets min.
   */
  public static float clampFloat(float value, float min, float max) {
    return value < min ? min : value > max ? max : value;
  }

  public static int clampInt(int value, int min, int max) {
    return value < min ? min : value > max ? max : value;
  }

  public static float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot((x2 - x1), (y2 - y1));
  }

  public static int resolveThemeData(Context context, int attr, int defaults) {
    TypedValue value = ThemeUtils.resolve(context, attr);
    return value != null ? value.data : defaults;
  }

  /**
   * Does nothing: this stream never reports a loading error.
   */
  @Override
  public void maybeThrowError() {
    
  }

  @Override
  public int skipData(long positionUs) {
    return 0;
  }

  @Override
  public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int flags) {
    // Ignores the holder and flags, and marks every buffer with flag 4 and returns -4, so no
    // sample data is ever delivered.
    buffer.setFlags(4);
    return -4;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  /**
   * Returns null if the directory is absent and mkdirs fails; an existing directory is returned as
   * is.
   */
  public static File getMlDirectory() {
    File dir = new File(com.facebook.k_2.d().getFilesDir(), "facebook_ml/");
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        return null;
      }
    }
    return dir;
  }

  /**
   * Folds the high 32 bits into the low 32 by XOR, so 0x100000001L hashes to 1 ^ 1 = 0.
   */
  public static int hashLong(long longValue) {
    return (int) (longValue ^ (longValue >>> 32));
  }

  /**
   * A fraction of 0 gives startValue and 1 gives endValue; 0.25 between 0 and 8 gives 2. Fractions
   * outside 0..1 extrapolate.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    return fraction * endValue + (1.0F - fraction) * startValue;
  }

  /**
   * Checking isLoggable first skips the Log call when the tag's level is above VERBOSE.
   */
  public static void logVerbose(String tag, String message) {
    if (Log.isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, message);
    }
  }

  public static void logWarning(String tag, String message) {
    if (Log.isLoggable(tag, Log.WARN)) {
      Log.w(tag, message);
    }
  }
}
