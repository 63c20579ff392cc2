package com.meldavik.bellefen.feature.main.timer.tabata.options;

import app.mvp.BasePresenter;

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
public final class VelveViaOptionsActivity extends BaseActivity {
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return /* layout */ 2131558447;
    }

    @Override
    public int getTitleResId() {
        return /* string */ 2131886381;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar may be null, so the background color is set only when it exists.
        ViewGroup toolbar = getToolbar().toolbar;
        if (toolbar != null) {
            toolbar.setBackgroundColor(ResourceHelper.INSTANCE.getColor(/* color */ 2131100308));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new VelveViaOptionsPresenter();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    /**
     * The id in each annotation must match the id for the same handler in the binding class.
     * Otherwise the switch is bound to a different setting.
     */
    @OnCheckedChanged({/* id */ 2131362634})
    public final void onWorkSoundOptionChanged(boolean checked) {
        // Throws if no presenter has been created yet, or if it is not a
        // VelveViaOptionsPresenter, before anything is saved. The value goes straight to the
        // preferences singleton.
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        // The setting is saved on every change, including one made by calling setChecked in code.
        // Setting a switch's starting state after binding therefore writes it back.
        VelveViaPreferences.INSTANCE.setPlayWorkSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362629})
    public final void onRestSoundOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayRestSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362627})
    public final void onIntervalsCompleteSoundOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayIntervalsCompleteSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362626})
    public final void onBlinkOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setBlink(checked);
    }

    @OnCheckedChanged({/* id */ 2131362630})
    public final void onStartOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayStartSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362631})
    public final void onStopOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayStopSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362628})
    public final void onPauseOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayPauseSound(checked);
    }

    @OnCheckedChanged({/* id */ 2131362632})
    public final void onTonesOptionChanged(boolean checked) {
        Objects.requireNonNull((VelveViaOptionsPresenter) getPresenter());
        VelveViaPreferences.INSTANCE.setPlayTonesSound(checked);
    }
}
