/*
 * Presenter for the how-to-use screen with no members of its own; it inherits everything.
 */
package com.meldavik.bellefen.feature.main.side.howtouse;

import app.ui.base.BasePresenter;
import app.mvp.ListParams;
import app.mvp.MvpView;

public final class HowToUseFragment extends BasePresenter<MvpView, ListParams> {

    HowToUseFragment() {
    }
}
