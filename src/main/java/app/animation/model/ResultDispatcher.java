/*
 * Forwards a value-changed notification to a playback listener and holds static helpers. Some
 * helpers turn small integer codes into names, numbers or exception messages, and others parse
 * names back into codes. An instance does nothing but call onValueChanged on the listener it is
 * invoked with. eventPropertyName, userPropertyName, numericValue and toValue throw
 * NullPointerException via throw null for unknown codes. getPathOpName, httpMethodName, stageName
 * and statusName return the text "null" instead. MergePaths.toString and
 * AnimationStateUtils.fromVisibility rely on getPathOpName and concatInt.
 */
package app.animation.model;

import com.google.android.gms.measurement.internal.J1_2;

import enums.IntEnums;

import events.ListenerGroup;

import java.util.Objects;

import media.MediaException;

import playback.PlaybackListener;

public final class ResultDispatcher implements ListenerGroup.Event {
    public ResultDispatcher(final PlaybackListener.EventInfo eventInfo, final float n) {
    }
    
    /**
     * The cast throws ClassCastException if the object is not a PlaybackListener. No other
     * callback is sent.
     */
    @Override
    public final void invoke(final Object o) {
        ((PlaybackListener)o).onValueChanged();
    }

    public static int[] binaryValues() {
        return IntEnums.values(2);
    }
    
    public static int[] ternaryValues() {
        return IntEnums.values(3);
    }
    
    public static int[] tripleValues() {
        return IntEnums.values(3);
    }
    
    /**
     * Accepts only 1 and 2 and returns them unchanged, so it acts as a range check. Any other
     * value throws NullPointerException.
     */
    public static int toValue(final int n) {
        if (n != 1) {
            if (n != 2) {
                throw null;
            }
            return 2;
        }
        else {
            return 1;
        }
    }
    
    /**
     * Codes 1 to 22 return property labels. A value of 0, or anything above 22, throws
     * NullPointerException.
     */
    public static String eventPropertyName(final int n) {
        switch (n) {
            default: {
                throw null;
            }
            case 22: {
                return "Mode";
            }
            case 21: {
                return "Name";
            }
            case 20: {
                return "Category";
            }
            case 19: {
                return "Album";
            }
            case 18: {
                return "TimerName";
            }
            case 17: {
                return "CreateNewTimerClicked";
            }
            case 16: {
                return "ClickedTimerEdit";
            }
            case 15: {
                return "isrc";
            }
            case 14: {
                return "sr_code";
            }
            case 13: {
                return "Id";
            }
            case 12: {
                return "Artist";
            }
            case 11: {
                return "Title";
            }
            case 10: {
                return "Resource";
            }
            case 9: {
                return "Error Message";
            }
            case 8: {
                return "Error Code";
            }
            case 7: {
                return "Error Type";
            }
            case 6: {
                return "Group";
            }
            case 5: {
                return "Source";
            }
            case 4: {
                return "Result";
            }
            case 3: {
                return "Action";
            }
            case 2: {
                return "Type";
            }
            case 1: {
                return "Page";
            }
        }
    }
    
    /**
     * numericValue(2) returns 5. Codes other than 1 to 3 throw NullPointerException.
     */
    public static int numericValue(final int n) {
        if (n == 1) {
            return 3;
        }
        if (n == 2) {
            return 5;
        }
        if (n != 3) {
            throw null;
        }
        return 10;
    }
    
    /**
     * Codes 1 to 9 are valid: the first three return names that start with "$", and the rest
     * return plain labels. Any other value throws NullPointerException.
     */
    public static String userPropertyName(final int n) {
        switch (n) {
            case 9: {
                return "Do Not Sleep";
            }
            case 8: {
                return "Remind Wii";
            }
            case 7: {
                return "Cellular Data";
            }
            case 6: {
                return "Account Type";
            }
            case 5: {
                return "Membership Type";
            }
            case 4: {
                return "Subscription Type";
            }
            case 3: {
                return "$email";
            }
            case 2: {
                return "$last_name";
            }
            case 1: {
                return "$first_name";
            }
            default: {
                throw null;
            }
        }
    }
    
    /**
     * n only sets the builder's initial capacity. The message is s followed directly by n2, so
     * ("Decoder error ", 3) gives "Decoder error 3". The message and t are handed to
     * MediaException.create.
     */
    public static MediaException buildException(final int n, final String s, final int n2, final Throwable t) {
        final StringBuilder sb = new StringBuilder(n);
        sb.append(s);
        sb.append(n2);
        return MediaException.create(sb.toString(), t);
    }
    
    /**
     * AnimationStateUtils.fromVisibility uses this for its error text.
     */
    public static String concatInt(final String str, final int i) {
        return str + i;
    }
    
    public static String concat(final String str, final String str2) {
        return str + str2;
    }
    
    public static void logMessage(final J1_2 j1_2, final String msg) {
        j1_2.d().r().a(msg);
    }
    
    /**
     * Appends the four strings to the caller's builder in order and returns nothing. The caller
     * reads the result from sb itself.
     */
    public static void appendAll(final StringBuilder sb, final String str, final String str2, final String str3, final String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
    
    /**
     * Names the mode stored in MergePaths. MergePaths.toString shows "MergePaths{mode=SUBTRACT}"
     * for mode 3 and "mode=null" for an unknown mode.
     */
    public static String getPathOpName(final int n) {
        if (n == 1) {
            return "MERGE";
        }
        if (n == 2) {
            return "ADD";
        }
        if (n == 3) {
            return "SUBTRACT";
        }
        if (n == 4) {
            return "INTERSECT";
        }
        if (n != 5) {
            return "null";
        }
        return "EXCLUDE_INTERSECTIONS";
    }
    
    public static String httpMethodName(final int n) {
        if (n == 1) {
            return "GET";
        }
        if (n == 2) {
            return "POST";
        }
        if (n == 3) {
            return "PUT";
        }
        if (n != 4) {
            return "null";
        }
        return "DELETE";
    }
    
    /**
     * Codes 1 to 6 run from INITIALIZE to FINISHED; any other value returns the text "null".
     */
    public static String stageName(final int n) {
        if (n == 1) {
            return "INITIALIZE";
        }
        if (n == 2) {
            return "RESOURCE_CACHE";
        }
        if (n == 3) {
            return "DATA_CACHE";
        }
        if (n == 4) {
            return "SOURCE";
        }
        if (n == 5) {
            return "ENCODE";
        }
        if (n != 6) {
            return "null";
        }
        return "FINISHED";
    }
    
    public static String statusName(final int n) {
        if (n == 1) {
            return "OK";
        }
        if (n == 2) {
            return "BAD_CONFIG";
        }
        if (n != 3) {
            return "null";
        }
        return "AUTH_ERROR";
    }
    
    /**
     * Matching is exact and case-sensitive: "MANUAL" gives 1 and "INFERENCE" gives 2. Any other
     * name throws IllegalArgumentException with a message ending in that name. A null name throws
     * NullPointerException with "Name is null".
     */
    public static int parseMappingMethod(final String s) {
        Objects.requireNonNull(s, "Name is null");
        if (s.equals("MANUAL")) {
            return 1;
        }
        if (s.equals("INFERENCE")) {
            return 2;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.");
        sb.append(s);
        throw new IllegalArgumentException(sb.toString());
    }
}
