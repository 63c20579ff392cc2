package app.workout;

import app.enums.EnumValues;

import android.util.Log;

import java.util.HashMap;
import java.util.Objects;

/**
 * Utility class turning enumerated values into numeric codes, text strings, flags, bit mappings,
 * or compact identifiers.
 */
public final class EnumLabels {

  /** Returns a textual label for a timer phase enum value. */
  public static String describeTimerPhase(int timerPhaseEnum) {
    // Unknown values, including 0, return the literal string "null" instead of throwing.
    switch (timerPhaseEnum) {
      case 1:
        return "Warmup";
      case 2:
        return "Interval";
      case 3:
        return "PostSetRest";
      case 4:
        return "Cooldown";
      default:
        return "null";
    }
  }

  /** Returns a textual label for a player state enum value. */
  public static String describePlayState(int playStateEnum) {
    switch (playStateEnum) {
      case 1:
        return "Reset";
      case 2:
        return "Playing";
      case 3:
        return "Paused";
      case 4:
        return "Complete";
      default:
        return "null";
    }
  }

  /** Returns a textual label for a change type enum value. */
  public static String describeChangeType(int changeTypeEnum) {
    switch (changeTypeEnum) {
      case 1:
        return "NONE";
      case 2:
        return "ADDING";
      case 3:
        return "REMOVING";
      default:
        return "null";
    }
  }

  /** Returns a textual label for an out-of-quota policy enum value. */
  public static String describeOutOfQuotaPolicy(int outOfQuotaPolicyEnum) {
    switch (outOfQuotaPolicyEnum) {
      case 1:
        return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
      case 2:
        return "DROP_WORK_REQUEST";
      default:
        return "null";
    }
  }

  /** Returns a textual label for a priority enum value. */
  public static String describePriority(int priorityEnum) {
    switch (priorityEnum) {
      case 1:
        return "HIGH";
      case 2:
        return "NORMAL";
      case 3:
        return "LOW";
      default:
        return "null";
    }
  }

  /** Maps a LoginBehavior name to its enum value. */
  public static int loginBehaviorFromName(String nameEnum) {
    // Exact, case-sensitive match. Codes 1–7 mirror describeLoginBehavior; an unknown name throws
    // IllegalArgumentException.
    Objects.requireNonNull(nameEnum, "Name is null");
    if (nameEnum.equals("NATIVE_WITH_FALLBACK")) {
      return 1;
    }
    if (nameEnum.equals("NATIVE_ONLY")) {
      return 2;
    }
    if (nameEnum.equals("KATANA_ONLY")) {
      return 3;
    }
    if (nameEnum.equals("WEB_ONLY")) {
      return 4;
    }
    if (nameEnum.equals("WEB_VIEW_ONLY")) {
      return 5;
    }
    if (nameEnum.equals("DIALOG_ONLY")) {
      return 6;
    }
    if (nameEnum.equals("DEVICE_AUTH")) {
      return 7;
    }
    throw new IllegalArgumentException("No enum constant com.facebook.login.LoginBehavior." + nameEnum);
  }

  /** Converts a one-based enum value into a zero-based index. */
  public static int enumToIndex(int anyEnum) {
    // 0 throws NullPointerException via throw null. Any other value, including a negative one, is
    // only shifted down: 3 gives 2.
    if (anyEnum == 0) {
      throw null;
    }
    return anyEnum - 1;
  }

  /** Converts a one-based enum value into a zero-based index. */
  public static final int enumToIndexChecked(int anyEnum) {
    // Same rule as enumToIndex.
    if (anyEnum == 0) {
      throw null;
    }
    return anyEnum - 1;
  }

  /** Returns the values of an enum with three constants. */
  public static int[] threeElementIntArray() {
    return EnumValues.values(3);
  }

  /** Returns the values of an enum with two constants. */
  public static int[] twoElementIntArray() {
    return EnumValues.values(2);
  }

  /**
   * The six state predicates share the domain 1–7, and any other value throws
   * NullPointerException. True here for 1, 4 and 6.
   */
  public static boolean isActiveState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return true;
      case 2:
        return false;
      case 3:
        return false;
      case 4:
        return true;
      case 5:
        return false;
      case 6:
        return true;
      case 7:
        return false;
    }
  }

  /**
   * True only for 7.
   */
  public static boolean isStoppedState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return false;
      case 2:
        return false;
      case 3:
        return false;
      case 4:
        return false;
      case 5:
        return false;
      case 6:
        return false;
      case 7:
        return true;
    }
  }

  /**
   * True for 1, 2 and 6.
   */
  public static boolean isPausedOrResetState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return false;
      case 4:
        return false;
      case 5:
        return false;
      case 6:
        return true;
      case 7:
        return false;
    }
  }

  /**
   * True only for 1 and 2.
   */
  public static boolean isRunningOnlyState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return false;
      case 4:
        return false;
      case 5:
        return false;
      case 6:
        return false;
      case 7:
        return false;
    }
  }

  /**
   * True for 1, 2, 3 and 6.
   */
  public static boolean isWaitingState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return true;
      case 4:
        return false;
      case 5:
        return false;
      case 6:
        return true;
      case 7:
        return false;
    }
  }

  /**
   * True for 1, 4, 5 and 6.
   */
  public static boolean isFinishedState(int state) {
    switch (state) {
      default:
        throw null;
      case 1:
        return true;
      case 2:
        return false;
      case 3:
        return false;
      case 4:
        return true;
      case 5:
        return true;
      case 6:
        return true;
      case 7:
        return false;
    }
  }

  /** Maps a numeric enum value to its label. */
  public static String formatNumberLabel(int n) {
    // The label is the value plus one, so 1 gives "2". Values outside 1–3 throw.
    switch (n) {
      default:
        throw null;
      case 1:
        return "2";
      case 2:
        return "3";
      case 3:
        return "4";
    }
  }

  /** Maps a draft stage enum to its Tellanix draft key. */
  public static String getTellanixDraftKey(int stage) {
    switch (stage) {
      default:
        throw null;
      case 1:
        return "TellanixDraftTracks";
      case 2:
        return "TellanixDraftArt";
      case 3:
        return "TellanixDraftTitle";
    }
  }

  /** Returns a textual label for a match stop policy enum value. */
  public static String describeMatchStopPolicy(int mode) {
    switch (mode) {
      default:
        throw null;
      case 1:
        return "none";
      case 2:
        return "stopIfEnoughMatches";
    }
  }

  /** Maps a comparison result to its signed direction. */
  public static int toComparisonSign(int result) {
    // 1 gives 1, 2 gives 0 and 3 gives -1.
    switch (result) {
      default:
        throw null;
      case 1:
        return 1;
      case 2:
        return 0;
      case 3:
        return -1;
    }
  }

  /** Returns a textual label for an analytics event enum value. */
  public static String describeAnalyticsEvent(int eventEnum) {
    // Unlike describeEventName, an unknown value throws NullPointerException rather than returning
    // "null".
    switch (eventEnum) {
      case 1:
        return "Viewed Page";
      case 2:
        return "Login";
      case 3:
        return "List";
      case 4:
        return "Player";
      case 5:
        return "Error";
      case 6:
        return "Playback Record";
      case 7:
        return "VelveVia";
      case 8:
        return "Stopwatch";
      case 9:
        return "CustomTimer";
      case 10:
        return "MusicPlayer";
      case 11:
        return "DownloadAlbumClicked";
      case 12:
        return "FeaturedAlbumClicked";
      case 13:
        return "PlayVideo";
      default:
        throw null;
    }
  }

  /** Maps a bit index to its flag value. */
  public static int flagForBit(int bitIndex) {
    // Returns 1 << (bitIndex - 1), so 3 gives 4. Only 1–5 are accepted.
    switch (bitIndex) {
      default:
        throw null;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 4;
      case 4:
        return 8;
      case 5:
        return 16;
    }
  }

  /** Adds an offset to a long's hash and multiplies the result. */
  public static int combineHash(long hi, int seed, int multiplier) {
    // Long.hashCode folds hi as (int)(hi ^ (hi >>> 32)). The sum and product wrap silently on int
    // overflow.
    return ((Long.hashCode(hi) + seed) * multiplier);
  }

  /** Combines a string length with an integer offset; a null string counts as "null". */
  public static int combineStringLength(String s, int length) {
    // A null s counts as "null", adding 4.
    return (String.valueOf(s).length() + length);
  }

  /** Appends two strings to a StringBuilder and builds them. */
  public static String appendAndBuild(StringBuilder sb, String head, String tail) {
    // Mutates the caller's builder. The result includes anything it already held.
    sb.append(head);
    sb.append(tail);
    return sb.toString();
  }

  /** Creates a StringBuilder seeded with two strings. */
  public static StringBuilder newStringBuilderOf(String head, String tail) {
    return new StringBuilder().append(head).append(tail);
  }

  /** Inserts four map entries sequentially. */
  public static void putAllEntries(
      int valueA, HashMap map, String keyA,
      int valueB, String keyB,
      int valueC, String keyC,
      int valueD, String keyD) {
    // Ints are autoboxed to Integer. A repeated key keeps the later value, so if keyA equals keyD,
    // valueD remains.
    map.put(keyA, valueA);
    map.put(keyB, valueB);
    map.put(keyC, valueC);
    map.put(keyD, valueD);
  }

  /** Appends three strings and logs them as a warning. */
  public static void appendAndLogWarning(StringBuilder sb, String a, String b, String c, String tag) {
    // The warning includes whatever sb already held, and sb keeps the appended text.
    sb.append(a);
    sb.append(b);
    sb.append(c);
    Log.w(tag, sb.toString());
  }

  /** Returns a textual label for a login behavior enum value. */
  public static String describeLoginBehavior(int loginBehaviorEnum) {
    switch (loginBehaviorEnum) {
      case 1:
        return "NATIVE_WITH_FALLBACK";
      case 2:
        return "NATIVE_ONLY";
      case 3:
        return "KATANA_ONLY";
      case 4:
        return "WEB_ONLY";
      case 5:
        return "WEB_VIEW_ONLY";
      case 6:
        return "DIALOG_ONLY";
      case 7:
        return "DEVICE_AUTH";
      default:
        throw null;
    }
  }

  /** Returns a textual label for an error subtype enum value. */
  public static String describeErrorSubtype(int errorSubtypeEnum) {
    switch (errorSubtypeEnum) {
      case 1:
        return "UnspecifiedSubtype";
      case 2:
        return "IncorrectFormat";
      case 3:
        return "Unreachable";
      case 4:
        return "NotFound";
      case 5:
        return "CacheMiss";
      case 6:
        return "Dropped";
      case 7:
        return "Corrupt";
      case 8:
        return "Permissions";
      case 9:
        return "ResourceLimit";
      case 10:
        return "Empty";
      case 11:
        return "AlreadyExists";
      case 12:
        return "DatabaseFault";
      case 13:
        return "Refused";
      case 14:
        return "Renderer";
      case 15:
        return "Source";
      case 16:
        return "Transient";
      case 17:
        return "JsonFieldSyntax";
      case 18:
        return "JsonParsing";
      case 19:
        return "JsonIoError";
      case 20:
        return "BackendErrorMessage";
      case 21:
        return "Maintenance";
      case 22:
        return "Unauthorized";
      case 23:
        return "ProlongedOffline";
      case 24:
        return "OfflineExpiration";
      default:
        throw null;
    }
  }

  /** Returns a textual label for a flush reason enum value. */
  public static String describeFlushReason(int flushReasonEnum) {
    switch (flushReasonEnum) {
      case 1:
        return "EXPLICIT";
      case 2:
        return "TIMER";
      case 3:
        return "SESSION_CHANGE";
      case 4:
        return "PERSISTED_EVENTS";
      case 5:
        return "EVENT_THRESHOLD";
      case 6:
        return "EAGER_FLUSHING_EVENT";
      default:
        throw null;
    }
  }

  /** Returns a textual label for an event name enum value. */
  public static String describeEventName(int eventNameEnum) {
    // Unknown values return the literal string "null".
    switch (eventNameEnum) {
      case 1:
        return "View";
      case 2:
        return "Login";
      case 3:
        return "List";
      case 4:
        return "Player";
      case 5:
        return "Error";
      case 6:
        return "PlaybackRecord";
      case 7:
        return "VelveVia";
      case 8:
        return "StopwatchTimer";
      case 9:
        return "CustomTimer";
      case 10:
        return "PlaybackListen";
      case 11:
        return "PlayerDownload";
      case 12:
        return "FeaturedViewed";
      case 13:
        return "PlayVideo";
      default:
        return "null";
    }
  }
}
