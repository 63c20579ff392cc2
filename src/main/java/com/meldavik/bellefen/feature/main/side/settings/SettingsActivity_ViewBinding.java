/*
 * Wires a SettingsActivity's views to its handlers. The constructor finds three switches and one
 * button in the source hierarchy. Each switch forwards its check changes, with the button and its
 * new state, to one target method. The button forwards clicks through a debouncing listener. Every
 * view is kept in a field so that unbind can detach its listener and drop it. unbind may run only
 * once, after construction.
 */
package com.meldavik.bellefen.feature.main.side.settings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View useCellularSwitch;

  private View keepPhoneUnlockedSwitch;

  private View alertBeforeCellularSwitch;

  private View downloadAllButton;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description names the
    // handler that needed the view, so the failure points at onUseCellularChange.
    view = Utils.findRequiredView(source, R.id.useCellularSwitch, "method 'onUseCellularChange'");
    useCellularSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for programmatic setChecked calls as well as for user taps, because
            // OnCheckedChangeListener does not tell the two apart.
            target.onUseCellularChange(buttonView,isChecked
            );
          }
        });
    view = Utils.findRequiredView(source, R.id.keepPhoneUnlockedSwitch, "method 'onKeepPhoneUnlockedClicked'");
    keepPhoneUnlockedSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onKeepPhoneUnlockedClicked(buttonView,isChecked
            );
          }
        });
    view = Utils.findRequiredView(source, R.id.alertBeforeCellularSwitch, "method 'onAlertBeforeCellularClicked'");
    alertBeforeCellularSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onAlertBeforeCellularClicked(buttonView,isChecked
            );
          }
        });
    view = Utils.findRequiredView(source, R.id.downloadAllButton, "method 'onDownloadAllClicked'");
    downloadAllButton = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // rapid double tap runs onDownloadAllClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadAllClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of dereferencing
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The anonymous listeners capture target. Removing them before nulling each field stops the
    // views, which can outlive this binding, from keeping the activity reachable.
    this.target = null;

    ((CompoundButton) useCellularSwitch).setOnCheckedChangeListener(null);
    useCellularSwitch = null;
    ((CompoundButton) keepPhoneUnlockedSwitch).setOnCheckedChangeListener(null);
    keepPhoneUnlockedSwitch = null;
    ((CompoundButton) alertBeforeCellularSwitch).setOnCheckedChangeListener(null);
    alertBeforeCellularSwitch = null;
    downloadAllButton.setOnClickListener(null);
    downloadAllButton = null;
  }
}
