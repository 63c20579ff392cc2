package com.meldavik.bellefen.feature.main.side.support;

import base.BasePresenter;
import app.ui.base.MainView;
import base.MvpView;

public final class SupportFragment extends BasePresenter<MvpView, MainView> {

  /**
   * Package-private, so only the support package can create it, as SupportActivity.createPresenter
   * does.
   */
  SupportFragment() {
  }
}
