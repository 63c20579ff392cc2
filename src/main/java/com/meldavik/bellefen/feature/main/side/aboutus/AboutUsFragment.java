package com.meldavik.bellefen.feature.main.side.aboutus;

import base.BasePresenter;
import app.ui.base.MainView;
import base.MvpView;

public final class AboutUsFragment extends BasePresenter<MvpView, MainView> {

    /**
     * Package-private, so only this package can create it, as AboutUsActivity.createPresenter
     * does.
     */
    AboutUsFragment() {
    }
}
