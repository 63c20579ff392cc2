/*
 * Collects static helpers that turn small 1-based integer codes into names, keys, resource
 * identifiers or Paint caps, and a few that turn names or views back into codes. The view-state
 * helpers form one round trip: fromView and fromVisibility read a View into a code from 2 to 4,
 * finalStateName names the code, and applyState applies it back. Code 1 in applyState removes the
 * view from its parent instead. Bad input is handled differently per method: some throw
 * NullPointerException via throw null, some return the text "null", and useCaseName, toPaintCap
 * and modelKey fall back to a default. An instance only forwards three decoder callbacks to a
 * PlaybackListener.
 */
package app.animation.model;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.meldavik.bellefen.core.ui.BaseTextView;
import com.meldavik.bellefen.feature.common.basecreate.addgap.AddGapFragment;
import com.meldavik.bellefen.feature.main.MainActivity;

import app.core.ResourceHelper;

import enums.IntEnums;

import events.ListenerGroup;

import java.util.Objects;

import playback.PlaybackListener;

public final class AnimationStateUtils implements ListenerGroup.Event
{
    public AnimationStateUtils(final PlaybackListener.EventInfo eventInfo, final String s, final long n, final long n2) {
    }
    
    /**
     * Each listener passed in receives the callbacks in a fixed order: initialized, then started,
     * then ready. A listener can rely on that sequence.
     */
    @Override
    public final void invoke(final Object o) {
        // The cast throws ClassCastException if the group hands over anything other than a
        // PlaybackListener.
        final PlaybackListener listener = (PlaybackListener)o;
        listener.onDecoderInitialized();
        listener.onDecoderStarted();
        listener.onDecoderReady();
    }

    /**
     * Names the codes that fromView produces and applyState consumes. Any other value, including
     * 0, yields the text "null" rather than a null reference, so the result can be concatenated
     * without a check.
     */
    public static String finalStateName(final int n) {
        if (n == 1) {
            return "REMOVED";
        }
        if (n == 2) {
            return "VISIBLE";
        }
        if (n == 3) {
            return "GONE";
        }
        if (n != 4) {
            return "null";
        }
        return "INVISIBLE";
    }
    
    public static String downloadStatusName(final int n) {
        if (n == 1) {
            return "NONE";
        }
        if (n == 2) {
            return "QUEUED";
        }
        if (n == 3) {
            return "DOWNLOADING";
        }
        if (n == 4) {
            return "PAUSED";
        }
        if (n == 5) {
            return "COMPLETED";
        }
        if (n == 6) {
            return "CANCELLED";
        }
        if (n == 7) {
            return "FAILED";
        }
        if (n == 8) {
            return "REMOVED";
        }
        if (n == 9) {
            return "DELETED";
        }
        if (n != 10) {
            return "null";
        }
        return "ADDED";
    }
    
    /**
     * Uses the same pattern over 1 to 8: anchorTypeName(4) returns "LEFT" and anchorTypeName(9)
     * returns "null".
     */
    public static String anchorTypeName(final int n) {
        if (n == 1) {
            return "UNKNOWN";
        }
        if (n == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (n == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (n == 4) {
            return "LEFT";
        }
        if (n == 5) {
            return "RIGHT";
        }
        if (n == 6) {
            return "TOP";
        }
        if (n == 7) {
            return "BOTTOM";
        }
        if (n != 8) {
            return "null";
        }
        return "BASELINE";
    }
    
    /**
     * Code 9 returns the token name "NULL", while out-of-range codes return lowercase "null". The
     * two results differ only by case.
     */
    public static String jsonTokenName(final int n) {
        if (n == 1) {
            return "BEGIN_ARRAY";
        }
        if (n == 2) {
            return "END_ARRAY";
        }
        if (n == 3) {
            return "BEGIN_OBJECT";
        }
        if (n == 4) {
            return "END_OBJECT";
        }
        if (n == 5) {
            return "NAME";
        }
        if (n == 6) {
            return "STRING";
        }
        if (n == 7) {
            return "NUMBER";
        }
        if (n == 8) {
            return "BOOLEAN";
        }
        if (n == 9) {
            return "NULL";
        }
        if (n != 10) {
            return "null";
        }
        return "END_DOCUMENT";
    }
    
    /**
     * Reverses resultCodeName: parseResultCode("CANCEL") returns 2, and resultCodeName(2) returns
     * "CANCEL". Matching is exact and case-sensitive, so the lowercase "cancel" from loggingValue
     * throws IllegalArgumentException. A null name throws NullPointerException with "Name is
     * null".
     */
    public static int parseResultCode(String s) {
        Objects.requireNonNull(s, "Name is null");
        if (s.equals("SUCCESS")) {
            return 1;
        }
        if (s.equals("CANCEL")) {
            return 2;
        }
        if (s.equals("ERROR")) {
            return 3;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("No enum constant com.facebook.login.LoginClient.Result.Code.");
        sb.append(s);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Applies a state (1 removed, 2 visible, 3 gone, 4 invisible) to the view.
     */
    public static void applyState(final int n, final View view) {
        // Code 0 throws NullPointerException via throw null, as in the other 1-based helpers.
        if (n == 0) {
            throw null;
        }
        // Works on a 0-based index: index 0 takes the removal branch, and indexes 1 to 3 each pick
        // a visibility constant.
        final int index = n - 1;
        if (index != 0) {
            int visibility;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        // States above 4, or negative ones, return without touching the view.
                        return;
                    }
                    // The message is built only when FragmentManager verbose logging (level 2,
                    // Log.VERBOSE) is on, so the string concatenation is skipped otherwise.
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }
                    // 4 is View.INVISIBLE: the view is hidden but still takes layout space.
                    visibility = 4;
                }
                else {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }
                    // 8 is View.GONE: the view is hidden and takes no layout space.
                    visibility = 8;
                }
            }
            else {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                visibility = 0;
            }
            view.setVisibility(visibility);
        }
        else {
            // A view that is already detached has a null parent, and removal is then skipped.
            // Applying state 1 twice therefore throws nothing.
            final ViewGroup viewGroup = (ViewGroup)view.getParent();
            if (viewGroup != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
            }
        }
    }
    
    /**
     * Scans binaryValues() and returns the first entry whose toValue equals n, or 0 when none
     * matches, so 0 also means not found. toValue throws for any entry other than 1 or 2.
     */
    public static int fromValue(final int n) {
        for (final int n2 : binaryValues()) {
            if (toValue(n2) == n) {
                return n2;
            }
        }
        return 0;
    }
    
    /**
     * Maps Android visibility constants to state codes: VISIBLE (0) becomes 2, INVISIBLE (4) stays
     * 4 and GONE (8) becomes 3. Any other value throws IllegalArgumentException; for example, 5
     * gives "Unknown visibility 5".
     */
    public static int fromVisibility(int n) {
        if (n != 0) {
            if (n != 4) {
                if (n != 8) {
                    throw new IllegalArgumentException(ResultDispatcher.concatInt("Unknown visibility ", n));
                }
                n = 3;
            }
            else {
                n = 4;
            }
        }
        else {
            n = 2;
        }
        return n;
    }
    
    /**
     * A view that is VISIBLE but fully transparent (alpha 0) reports 4, INVISIBLE. Every other
     * view is classified by its visibility flag alone, so a VISIBLE view at alpha 0.5 gives 2.
     */
    public static int fromView(final View view) {
        int n;
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            n = 4;
        }
        else {
            n = fromVisibility(view.getVisibility());
        }
        return n;
    }
    
    /**
     * Converts a 1-based code to its 0-based position, so 3 gives 2. Code 0 throws
     * NullPointerException, while a negative input returns a negative index.
     */
    public static final int ordinal(final int n) {
        if (n == 0) {
            throw null;
        }
        return n - 1;
    }

    /**
     * Code 1 gives "integrity_detect" and 2 gives "app_event_pred". Every other nonzero value
     * falls back to "Unknown"; modelKey uses the same codes.
     */
    public static String useCaseName(final int n) {
        if (n == 0) {
            throw null;
        }
        final int n2 = n - 1;
        if (n2 == 0) {
            return "integrity_detect";
        }
        if (n2 != 1) {
            return "Unknown";
        }
        return "app_event_pred";
    }
    
    /**
     * Every nonzero code other than 1 and 2 falls through to SQUARE, so 3 and 7 both give square
     * caps.
     */
    public static Paint.Cap toPaintCap(final int n) {
        if (n == 0) {
            throw null;
        }
        final int n2 = n - 1;
        if (n2 == 0) {
            return Paint.Cap.BUTT;
        }
        if (n2 != 1) {
            return Paint.Cap.SQUARE;
        }
        return Paint.Cap.ROUND;
    }
    
    /**
     * Unlike useCaseName, an unknown nonzero code returns a real null reference here. Callers must
     * check for null before using the key.
     */
    public static String modelKey(final int n) {
        if (n == 0) {
            throw null;
        }
        final int n2 = n - 1;
        if (n2 == 0) {
            return "MTML_INTEGRITY_DETECT";
        }
        if (n2 != 1) {
            return null;
        }
        return "MTML_APP_EVENT_PRED";
    }

    public static int[] binaryValues() {
        return IntEnums.values(2);
    }

    /**
     * Returns the same as tripleValues, since both ask IntEnums for size 3.
     */
    public static int[] ternaryValues() {
        return IntEnums.values(3);
    }

    public static int[] tripleValues() {
        return IntEnums.values(3);
    }

    /**
     * Gives lowercase names for the same codes 1 to 3 as resultCodeName. Any other value throws
     * NullPointerException.
     */
    public static String loggingValue(final int n) {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    throw null;
                }
                return "error";
            }
            else {
                return "cancel";
            }
        }
        else {
            return "success";
        }
    }

    /**
     * Only codes 1 to 4 are valid; any other value, including 0, throws NullPointerException
     * instead of returning a fallback.
     */
    public static String endpointName(final int n) {
        if (n == 1) {
            return "events";
        }
        if (n == 2) {
            return "people";
        }
        if (n == 3) {
            return "anonymous_people";
        }
        if (n != 4) {
            throw null;
        }
        return "groups";
    }
    
    /**
     * Maps codes 1 to 3 to fixed string resource identifiers. Any other code throws
     * NullPointerException.
     */
    public static int stringResId(final int n) {
        if (n == 1) {
            return 2131886581;
        }
        if (n == 2) {
            return 2131886579;
        }
        if (n != 3) {
            throw null;
        }
        return 2131886583;
    }
    
    /**
     * Returns 1 and 2 unchanged and throws NullPointerException for anything else, so it acts as a
     * range check that fromValue relies on.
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
     * The cases are listed in descending order, but the switch matches by value, so the order has
     * no effect. Codes 0 or 8 throw NullPointerException.
     */
    public static String stepName(final int n) {
        switch (n) {
            default: {
                throw null;
            }
            case 7: {
                return "Copy";
            }
            case 6: {
                return "Finalize";
            }
            case 5: {
                return "Edit";
            }
            case 4: {
                return "BPM Setting";
            }
            case 3: {
                return "Add Gap";
            }
            case 2: {
                return "Add Songs";
            }
            case 1: {
                return "Create";
            }
        }
    }

    /**
     * The colour is applied before the lookup, so the text view is tinted even if findViewCached
     * fails or returns null.
     */
    public static View tintAndFindView(final ResourceHelper resourceHelper, final int colorRes, final BaseTextView baseTextView, final AddGapFragment addGapFragment, final int n) {
        baseTextView.setTextColor(resourceHelper.getColor(colorRes));
        return addGapFragment.findViewCached(n);
    }

    /**
     * n only sets the builder's starting capacity and never appears in the output. For example,
     * joinWithCapacity(16, "w=", 3, ", h=", 4) returns "w=3, h=4".
     */
    public static String joinWithCapacity(final int n, final String s, final int n2, final String s2, final int n3) {
        final StringBuilder sb = new StringBuilder(n);
        sb.append(s);
        sb.append(n2);
        sb.append(s2);
        sb.append(n3);
        return sb.toString();
    }
    
    public static String concat(final String s, final int n, final String s2) {
        return s + n + s2;
    }
    
    public static String concat(final String s, final long n) {
        return s + n;
    }
    
    public static String concat(final String s, final String s2, final String s3) {
        return s + s2 + s3;
    }
    
    /**
     * Appends to the caller's builder, which stays changed afterwards. The returned string also
     * includes any text already in sb.
     */
    public static String appendAll(final StringBuilder sb, final String s, final String s2, final String s3) {
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }
    
    /**
     * Returns the builder rather than a string so the caller can keep appending. build("[", 1,
     * "..", 5, "]") holds "[1..5]".
     */
    public static StringBuilder build(final String s, final int n, final String s2, final int n2, final String s3) {
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(n);
        sb.append(s2);
        sb.append(n2);
        sb.append(s3);
        return sb;
    }

    /**
     * Starts the activity with an explicit Intent that uses mainActivity as its context. Android
     * requires the target class to be an activity declared in the app manifest.
     */
    public static void launch(final MainActivity mainActivity, final Class clazz) {
        mainActivity.startActivity(new Intent(mainActivity, clazz));
    }

    public static String resultCodeName(final int n) {
        if (n == 1) {
            return "SUCCESS";
        }
        if (n == 2) {
            return "CANCEL";
        }
        if (n != 3) {
            throw null;
        }
        return "ERROR";
    }
    
    /**
     * Codes 1 to 4 name the phases in order from Unstarted to Rest; any other value yields the
     * text "null".
     */
    public static String phaseName(final int n) {
        if (n == 1) {
            return "Unstarted";
        }
        if (n == 2) {
            return "Prepare";
        }
        if (n == 3) {
            return "Work";
        }
        if (n != 4) {
            return "null";
        }
        return "Rest";
    }
}
