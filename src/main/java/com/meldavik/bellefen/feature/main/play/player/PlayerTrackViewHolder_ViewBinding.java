/*
 * Fills three BaseTextView fields of a PlayerTrackViewHolder (title, info and total time) from a
 * row view, and clears them on unbind. Unlike the click bindings, it writes into the holder's own
 * fields and sets no listeners.
 */
package com.meldavik.bellefen.feature.main.play.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldavik.bellefen.R;
import com.meldavik.bellefen.core.ui.BaseTextView;

public final class PlayerTrackViewHolder_ViewBinding implements Unbinder {
  private PlayerTrackViewHolder target;

  public PlayerTrackViewHolder_ViewBinding(PlayerTrackViewHolder target, View source) {
    this.target = target;

    // castView checks that the found view is a BaseTextView and throws IllegalStateException
    // naming the field if it is not. A wrong widget type in the row layout therefore fails at bind
    // time, not on first use.
    target.textViewTitle = Utils.castView(Utils.findRequiredView(source, R.id.text_view_title, "field 'textViewTitle'"), R.id.text_view_title, "field 'textViewTitle'", BaseTextView.class);
    target.textViewInfo = Utils.castView(Utils.findRequiredView(source, R.id.text_view_info, "field 'textViewInfo'"), R.id.text_view_info, "field 'textViewInfo'", BaseTextView.class);
    target.textViewTotalTime = Utils.castView(Utils.findRequiredView(source, R.id.text_view_total_time, "field 'textViewTotalTime'"), R.id.text_view_total_time, "field 'textViewTotalTime'", BaseTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its three fields can still be
    // cleared below. Afterwards the holder's text view fields are null and must not be used until
    // it is bound again.
    PlayerTrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewInfo = null;
    target.textViewTotalTime = null;
  }
}
