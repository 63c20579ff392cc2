/*
 * Shows the tracks passed in through the launching intent as a list of rows managed by an
 * ExpandManager. The tracks go to the presenter, which also acts as the AlbumTracksProvider behind
 * an AlbumTracksAdapter. ExpandManager wraps that adapter, and the wrapper is what the
 * RecyclerView displays, with expand events forwarded to presenter.confirmSelection. onCreate only
 * styles the list, onPostCreate builds the adapter chain, and onDestroy tears it down again.
 */
package com.meldavik.bellefen.feature.playlist.addexisting

import feature.addexisting.AddExistingPlaylistPresenter
import app.albumtracks.AlbumTracksAdapter
import app.albumtracks.AlbumTracksProvider
import app.playback.PlaybackManager as Analytics
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.R
import app.expand.ExpandManager
import app.expand.ExpandableAdapterUtils
import extensions.addDivider
import views.createLinearLayoutManager
import app.ui.base.BasePresenter

class AddExistingPlaylistActivity : BaseActivity<AddExistingPlaylistActivity, AddExistingPlaylistPresenter>() {

    /**
     * Inner adapter fed by the presenter; it is null before onPostCreate and after onDestroy,
     * which is why scrollTo and refresh check it first.
     */
    private var adapter: AlbumTracksAdapter? = null
    private var presenter2: ExpandManager? = null
    /**
     * Wrapper produced by ExpandManager; this adapter, not the inner one, is the one set on the
     * RecyclerView.
     */
    private var recyclerAdapter: RecyclerView.Adapter<*>? = null
    override fun getLayoutId(): Int = R.layout.activity_add_existing_playlist
    override val titleResId: Int
        get() = R.string.add_existing_playlist_title

    /**
     * Read on first use, when createPresenter runs; the intent must carry this extra, since a
     * missing one makes the cast to a non-null list fail.
     */
    private val initialTracks: ArrayList<TrackModel> by lazy {
        intent.getSerializableExtra("extra_initial_tracks") as ArrayList<TrackModel>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!.addDivider(R.drawable.category_divider)
        findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!.createLinearLayoutManager()
    }

    /**
     * The manager is released and the wrapper unbound while both are still referenced, and only
     * then are the fields cleared and the list detached from its adapter.
     */
    override fun onDestroy() {
        if (presenter2 != null) {
            presenter2!!.release()
        }
        if (recyclerAdapter != null) {
            ExpandableAdapterUtils.unbind(recyclerAdapter!!)
        }

        presenter2 = null
        recyclerAdapter = null
        adapter = null
        findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!.adapter = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        adapter = AlbumTracksAdapter(presenter as AlbumTracksProvider)

        // Must be set before the adapter is wrapped and attached, because RecyclerView refuses to
        // change stable ids once observers are registered.
        adapter!!.setHasStableIds(true)
        presenter2 = ExpandManager(savedInstanceState)
        presenter2!!.setListener(presenter::confirmSelection)
        recyclerAdapter = presenter2?.createAdapter(adapter!!)

        findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!.adapter = recyclerAdapter
        presenter2?.attachTo(findViewById<RecyclerView>(R.id.addExistingPlaylistList)!!)
    }

    override fun createPresenter(): AddExistingPlaylistPresenter {
        return AddExistingPlaylistPresenter(initialTracks)
    }

    fun scrollTo(position: Int) {
        if (adapter != null)
            adapter!!.notifyItemChanged(position)
    }

    fun moveItem(from: Int, to: Int) {
        if (presenter2 != null) presenter2!!.moveItem(from, to)
    }

    fun refresh() {
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    @OnClick
    fun onAddClicked() {
        (presenter as AddExistingPlaylistPresenter).addTracksToPlaylists()
    }

    override fun onPause() {
        super.onPause()

        Analytics.stop()
    }

    companion object {
        @JvmField
        val DEFAULT_POSITION = 0
    }
}
