/*
 * Presenter for the support screen with no members of its own; BasePresenter supplies all
 * behaviour.
 */
package com.meldavik.bellefen.feature.main.side.support;

import app.ui.base.BasePresenter;
import app.mvp.ListParams;
import app.mvp.MvpView;

public final class SupportFragment extends BasePresenter<MvpView, ListParams> {

  SupportFragment() {
  }
}
