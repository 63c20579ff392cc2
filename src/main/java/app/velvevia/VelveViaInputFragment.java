/*
 * Presents the interval timer input screen. Its settings live in the VelveViaPreferences
 * singleton, and this presenter writes them, mirrors them into the activity's labels and keeps the
 * start button's enabled state in step. The push methods open a picker seeded with the stored
 * value, and the on...Changed methods store the new value, update its label and recheck the
 * button. refreshLifecycleState repaints every label from storage. finishAndStartTimer hands the
 * stored program to the player, starts it, closes this screen and opens the running timer screen.
 */
package app.velvevia;

import com.meldavik.bellefen.R;

import com.meldavik.bellefen.core.network.model.common.TimeFormatKt;
import app.mvp.ListParams;
import app.ui.base.BasePresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldavik.bellefen.core.BelleFenApp;
import com.meldavik.bellefen.core.ui.BaseImageView;
import com.meldavik.bellefen.core.ui.BaseTextView;
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService;
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaActivity;
import com.meldavik.bellefen.feature.main.timer.tabata.VelveViaInputActivity;
import com.meldavik.bellefen.feature.main.timer.tabata.options.VelveViaOptionsActivity;

/**
 * Every method casts getView() to VelveViaInputActivity and calls methods on it, so each call
 * assumes a view is attached.
 */
public final class VelveViaInputFragment extends BasePresenter<VelveViaInputActivity, ListParams> {
    // The start button is only usable when at least one duration is set.
    private final void updateStartButtonState() {
        VelveViaPreferences velveViaPreferences = VelveViaPreferences.INSTANCE;
        long prepareDuration = velveViaPreferences.getPrepareDuration();
        long workDuration = velveViaPreferences.getWorkDuration();
        long restDuration = velveViaPreferences.getRestDuration();
        // The interval count is not checked: prepare 0, work 20000 and rest 0 enable the button
        // even with a count of 0, while three zero durations disable it.
        boolean z = prepareDuration > 0 || workDuration > 0 || restDuration > 0;
        VelveViaInputActivity velveViaInputActivity = (VelveViaInputActivity) getView();
        BaseImageView btnStart = (BaseImageView) velveViaInputActivity.findCachedView(R.id.button_start);
        btnStart.setEnabled(z);
        BaseImageView btnStart2 = (BaseImageView) velveViaInputActivity.findCachedView(R.id.button_start);
        // The disabled state is also shown by dimming the button to 30 percent opacity.
        btnStart2.setAlpha(z ? 1.0f : 0.3f);
    }

    @Override
    public ListParams createViewState() {
        return null;
    }

    public final void finishAndStartTimer() {
        // Values are read from storage at call time, so the timer receives whatever the
        // on...Changed methods last saved.
        VelveViaPreferences velveViaPreferences = VelveViaPreferences.INSTANCE;
        long prepareDuration = velveViaPreferences.getPrepareDuration();
        long workDuration = velveViaPreferences.getWorkDuration();
        long restDuration = velveViaPreferences.getRestDuration();
        int intervalCount = velveViaPreferences.getIntervalCount();
        BelleFenPlayerService.RemoteController playerController = BelleFenApp.Companion.getInstance().getPlayerController();
        // With no player controller, neither the program nor start() is sent, yet the screen still
        // closes and the timer screen still opens.
        if (playerController != null) {
            playerController.setTabataProgram(new TabataPlayer.TabataProgram(prepareDuration, workDuration, restDuration, intervalCount));
        }
        // The controller is fetched again rather than reused; start() comes after
        // setTabataProgram, so it runs once the player holds the current four values.
        BelleFenPlayerService.RemoteController playerController2 = BelleFenApp.Companion.getInstance().getPlayerController();
        if (playerController2 != null) {
            playerController2.start();
        }
        ((VelveViaInputActivity) getView()).finish();
        VelveViaActivity.Companion.start((Context) getView());
    }

    public final void openOptions() {
        // The activity serves both as the Context for the Intent and as the component that
        // launches it.
        Activity activity = (VelveViaInputActivity) getView();
        activity.startActivity(new Intent(activity, VelveViaOptionsActivity.class));
    }

    /**
     * Stores the count first, then updates the label, then rechecks the button, although the count
     * alone cannot change the button's state.
     */
    public final void onIntervalCountChanged(int count) {
        VelveViaPreferences.INSTANCE.setIntervalCount(count);
        BaseTextView textView = (BaseTextView) ((VelveViaInputActivity) getView()).findCachedView(R.id.tabata_intervals);
        textView.setText(String.valueOf(count));
        updateStartButtonState();
    }

    public final void onPrepareDurationChanged(long millis) {
        VelveViaPreferences.INSTANCE.setPrepareDuration(millis);
        VelveViaInputActivity view = (VelveViaInputActivity) getView();
        // Durations are stored in milliseconds. Only the label value goes through millisToSeconds
        // and formatDuration, so the stored long is kept unchanged.
        int millisToSeconds = TimeFormatKt.millisToSeconds(millis);
        BaseTextView textView = (BaseTextView) view.findCachedView(R.id.tabata_prepare);
        textView.setText(TimeFormatKt.formatDuration(millisToSeconds));
        updateStartButtonState();
    }

    public final void onRestDurationChanged(long millis) {
        VelveViaPreferences.INSTANCE.setRestDuration(millis);
        VelveViaInputActivity view = (VelveViaInputActivity) getView();
        int millisToSeconds = TimeFormatKt.millisToSeconds(millis);
        BaseTextView textView = (BaseTextView) view.findCachedView(R.id.tabata_rest);
        textView.setText(TimeFormatKt.formatDuration(millisToSeconds));
        updateStartButtonState();
    }

    @Override
    protected void refreshLifecycleState() {
        VelveViaPreferences velveViaPreferences = VelveViaPreferences.INSTANCE;
        long prepareDuration = velveViaPreferences.getPrepareDuration();
        long workDuration = velveViaPreferences.getWorkDuration();
        long restDuration = velveViaPreferences.getRestDuration();
        int intervalCount = velveViaPreferences.getIntervalCount();
        VelveViaInputActivity view = (VelveViaInputActivity) getView();
        int millisToSeconds = TimeFormatKt.millisToSeconds(prepareDuration);
        BaseTextView textView = (BaseTextView) view.findCachedView(R.id.tabata_prepare);
        textView.setText(TimeFormatKt.formatDuration(millisToSeconds));
        VelveViaInputActivity view2 = (VelveViaInputActivity) getView();
        int millisToSeconds2 = TimeFormatKt.millisToSeconds(workDuration);
        BaseTextView textView2 = (BaseTextView) view2.findCachedView(R.id.tabata_work);
        textView2.setText(TimeFormatKt.formatDuration(millisToSeconds2));
        VelveViaInputActivity view3 = (VelveViaInputActivity) getView();
        int millisToSeconds3 = TimeFormatKt.millisToSeconds(restDuration);
        BaseTextView textView3 = (BaseTextView) view3.findCachedView(R.id.tabata_rest);
        textView3.setText(TimeFormatKt.formatDuration(millisToSeconds3));
        BaseTextView textView4 = (BaseTextView) ((VelveViaInputActivity) getView()).findCachedView(R.id.tabata_intervals);
        textView4.setText(String.valueOf(intervalCount));
        updateStartButtonState();
    }

    public final void onWorkDurationChanged(long millis) {
        VelveViaPreferences.INSTANCE.setWorkDuration(millis);
        VelveViaInputActivity view = (VelveViaInputActivity) getView();
        int millisToSeconds = TimeFormatKt.millisToSeconds(millis);
        BaseTextView textView = (BaseTextView) view.findCachedView(R.id.tabata_work);
        textView.setText(TimeFormatKt.formatDuration(millisToSeconds));
        updateStartButtonState();
    }

    public final void pushIntervalCount() {
        // Seeds the picker from storage rather than from the label text; the other push methods do
        // the same for their durations.
        int intervalCount = VelveViaPreferences.INSTANCE.getIntervalCount();
        ((VelveViaInputActivity) getView()).showTabataPickerDialog(intervalCount);
    }

    public final void pushPrepareDuration() {
        long prepareDuration = VelveViaPreferences.INSTANCE.getPrepareDuration();
        ((VelveViaInputActivity) getView()).showPrepareTimeDialog(prepareDuration);
    }

    public final void pushRestDuration() {
        long restDuration = VelveViaPreferences.INSTANCE.getRestDuration();
        ((VelveViaInputActivity) getView()).showRestTimeDialog(restDuration);
    }

    public final void pushWorkDuration() {
        long workDuration = VelveViaPreferences.INSTANCE.getWorkDuration();
        ((VelveViaInputActivity) getView()).showWorkTimeDialog(workDuration);
    }
}
