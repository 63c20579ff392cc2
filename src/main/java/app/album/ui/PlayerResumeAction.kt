/*
 * A callable that asks the host fragment's SearchPresenter to load another page.
 */
package app.album.ui

internal class PlayerResumeAction(private val host: SearchResultsFragment) : () -> Unit {
    override operator fun invoke() {
        (host.presenter as SearchPresenter).loadNextPageIfNeeded()
    }
}
