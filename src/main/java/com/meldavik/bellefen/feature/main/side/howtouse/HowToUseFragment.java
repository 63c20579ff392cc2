package com.meldavik.bellefen.feature.main.side.howtouse;

import base.BasePresenter;
import app.ui.base.MainView;
import base.MvpView;

public final class HowToUseFragment extends BasePresenter<MvpView, MainView> {

    /**
     * Package-private, so only code in the howtouse package can create one.
     */
    HowToUseFragment() {
    }
}
