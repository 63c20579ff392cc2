/*
 * Connects a SupportActivity's email and website buttons to onEmailClicked and onWebsiteButton
 * through debouncing click listeners. Both views are kept so that unbind can detach their
 * listeners and release them together with the activity. Construction must come before the single
 * allowed unbind.
 */
package com.meldavik.bellefen.feature.main.side.support;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;

public final class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  private View emailButton;

  private View websiteButton;

  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks the emailButton id. The message names onEmailClicked as the method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.emailButton, "method 'onEmailClicked'");
    emailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.websiteButton, "method 'onWebsiteButton'");
    websiteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWebsiteButton();
      }
    });
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    // The first unbind nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Listeners are cleared before the fields, so the buttons no longer hold the activity through
    // the anonymous listener classes.
    emailButton.setOnClickListener(null);
    emailButton = null;
    websiteButton.setOnClickListener(null);
    websiteButton = null;
  }
}
