/*
 * Screen holding eight switches, each tied to one setter on VelveViaPreferences.INSTANCE. The
 * layout and title come from overrides of BaseActivity, and the presenter from createPresenter.
 * VelveViaOptionsActivity_ViewBinding attaches the switch listeners and passes each new checked
 * state to one handler here. Every handler first requires a presenter and then calls its setter.
 * findCachedView keeps views it has looked up in findViewCache.
 */
package com.meldavik.bellefen.feature.main.timer.tabata.options;

import com.meldavik.bellefen.R;


import app.velvevia.VelveViaPreferences;

import tabataoptions.VelveViaOptionsPresenter;

import app.core.ResourceHelper;

import app.ui.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnCheckedChanged;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Options screen for the tabata timer. Each switch writes its setting to VelveViaPreferences as
 * soon as it changes.
 */
public final class VelveViaOptionsActivity extends BaseActivity<VelveViaOptionsActivity, VelveViaOptionsPresenter> {
    /**
     * Maps a view id to the view found for it. Only non-null lookups are stored, so an entry never
     * holds null.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabata_options;
    }

    @Override
    public int getTitleResId() {
        return R.string.tabata_options_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. When no view has the toolbar id, the color step is skipped
        // and nothing throws.
        ViewGroup toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ResourceHelper.INSTANCE.getColor(R.color.tabata_toolbar));
        }
    }

    @Override
    public VelveViaOptionsPresenter createPresenter() {
        return new VelveViaOptionsPresenter();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public View findCachedView(int id) {
        Map<Integer, View> map = findViewCache;
        View view = map.get(id);
        // A miss covers both an id not looked up yet and one that was looked up before but not
        // found. The second case searches again each time, because null results are never cached.
        if (view == null) {
            view = getDelegate().findViewById(id);
            // Returning null here leaves the map unchanged.
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    @OnCheckedChanged({R.id.switch_work})
    public final void onWorkSoundOptionChanged(boolean checked) {
        // Throws if no presenter has been created yet, or if it is not a
        // VelveViaOptionsPresenter, before anything is saved. The value goes straight to the
        // preferences singleton.
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        // The checked-change listener also fires when code calls setChecked with a new value.
        // Setting a switch from stored state would therefore write that same value straight back
        // to the preferences.
        VelveViaPreferences.INSTANCE.setPlayWorkSound(checked);
    }

    @OnCheckedChanged({R.id.switch_rest})
    public final void onRestSoundOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayRestSound(checked);
    }

    @OnCheckedChanged({R.id.switch_intervals_complete})
    public final void onIntervalsCompleteSoundOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayIntervalsCompleteSound(checked);
    }

    @OnCheckedChanged({R.id.switch_blink})
    public final void onBlinkOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setBlink(checked);
    }

    @OnCheckedChanged({R.id.switch_start})
    public final void onStartOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayStartSound(checked);
    }

    @OnCheckedChanged({R.id.switch_stop})
    public final void onStopOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayStopSound(checked);
    }

    @OnCheckedChanged({R.id.switch_pause})
    public final void onPauseOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayPauseSound(checked);
    }

    @OnCheckedChanged({R.id.switch_tones})
    public final void onTonesOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayTonesSound(checked);
    }
}
