/*
 * Presenter for the about-us screen with no members of its own; all behaviour comes from
 * BasePresenter.
 */
package com.meldavik.bellefen.feature.main.side.aboutus;

import app.ui.base.BasePresenter;
import app.mvp.ListParams;
import app.mvp.MvpView;

public final class AboutUsFragment extends BasePresenter<MvpView, ListParams> {

    AboutUsFragment() {
    }
}
