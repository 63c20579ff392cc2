package com.meldavik.bellefen.feature.main.play.player;

import android.os.Bundle;

/** FragmentArgs builder of PlayerFragment (no arguments; the fragment still gets a non-null bundle). */
public final class PlayerFragmentBuilder {
    private final Bundle args = new Bundle();

    public PlayerFragment build() {
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(this.args);
        return fragment;
    }
}
