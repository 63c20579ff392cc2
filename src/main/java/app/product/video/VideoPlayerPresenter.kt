package app.product.video

import app.mvp.ListParams
import app.ui.base.BasePresenter
import app.ui.base.MvpView

/** Presenter of the video player screen: the player itself lives in the fragment's view. */
class VideoPlayerPresenter : BasePresenter<MvpView, ProductParcelable>() {

    override fun createViewState(): ListParams = ProductParcelable()
}
