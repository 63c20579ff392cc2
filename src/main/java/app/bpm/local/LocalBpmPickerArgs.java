/*
 * Collects the settings for a BPM picker dialog into a Bundle, then builds a
 * LocalBpmPickerDialogFragment. createFragment attaches the bundle as the fragment's arguments and
 * also copies each value into the matching setter. The key names used in the constructor must
 * match those read in createFragment, or the setters get 0 or null.
 */
package app.bpm.local;

import android.os.Bundle;

import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment;

public final class LocalBpmPickerArgs {
    private final Bundle bundle = new Bundle();

    public LocalBpmPickerArgs(int analyzedBpm, String dialogTag, int initial, int maximum, int minimum, int position, String songTitle, String songUrl) {
        this.bundle.putInt("analyzedBpm", analyzedBpm);
        this.bundle.putString("dialogTag", dialogTag);
        this.bundle.putInt("initial", initial);
        this.bundle.putInt("maximum", maximum);
        this.bundle.putInt("minimum", minimum);
        this.bundle.putInt("position", position);
        this.bundle.putString("songTitle", songTitle);
        this.bundle.putString("songUrl", songUrl);
    }

    public LocalBpmPickerDialogFragment createFragment() {
        LocalBpmPickerDialogFragment fragment = new LocalBpmPickerDialogFragment();
        fragment.setArguments(this.bundle);
        // The analyzedBpm entry, not initial, becomes the dialog's starting BPM.
        fragment.setInitialBpm(this.bundle.getInt("analyzedBpm"));
        // The initial entry is used as the tap fallback BPM.
        fragment.setTapFallbackBpm(this.bundle.getInt("initial"));
        fragment.setDialogTag(this.bundle.getString("dialogTag"));
        fragment.setMaxValue(this.bundle.getInt("maximum"));
        // The position entry is handed over as the fragment's extra value.
        fragment.setExtraValue(this.bundle.getInt("position"));
        fragment.setMinValue(this.bundle.getInt("minimum"));
        fragment.setSongTitle(this.bundle.getString("songTitle"));
        fragment.setSongUrl(this.bundle.getString("songUrl"));
        return fragment;
    }
}
