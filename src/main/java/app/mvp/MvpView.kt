package app.mvp

/**
 * What every presenter may ask of its view.
 */
interface MvpView {
    fun showError(message: String)

    fun showLoading(show: Boolean)

    fun hideLoading()

    fun setKeepScreenOn(keepOn: Boolean)

    fun clearFindViewByIdCache() {}
}
