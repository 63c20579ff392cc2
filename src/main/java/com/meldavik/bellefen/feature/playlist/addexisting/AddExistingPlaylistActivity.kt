package com.meldavik.bellefen.feature.playlist.addexisting

import feature.addexisting.AddExistingPlaylistPresenter
import app.albumtracks.AlbumTracksAdapter
import albumtracks.AlbumTracksProvider
import analytics.Analytics
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.core.network.model.common.TrackModel
import dispatch.CallbackDispatcher
import expand.ExpandManager
import expandable.ExpandableAdapterUtils
import extensions.addDivider
import extensions.createLinearLayoutManager
import mvp.BasePresenter

class AddExistingPlaylistActivity : BaseActivity() {

    private var adapter: AlbumTracksAdapter? = null
    private var presenter2: ExpandManager? = null
    private var recyclerAdapter: RecyclerView.Adapter<*>? = null
    override val layoutId: Int
        get() = 2131558437
    override val titleResId: Int
        get() = 2131886111

    private val initialTracks: ArrayList<TrackModel> by lazy {
        intent.getSerializableExtra("extra_initial_tracks") as ArrayList<TrackModel>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(2131361868).addDivider(2131230879)
        findViewById<RecyclerView>(2131361868).createLinearLayoutManager()
    }

    override fun onDestroy() {
        if (presenter2 != null) {
            presenter2!!.release()
        }
        if (recyclerAdapter != null) {
            ExpandableAdapterUtils.detach(recyclerAdapter!!)
        }

        presenter2 = null
        recyclerAdapter = null
        adapter = null
        findViewById<RecyclerView>(2131361868).adapter = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        adapter = AlbumTracksAdapter(presenter as AlbumTracksProvider)

        adapter!!.setHasStableIds(true)
        presenter2 = ExpandManager(savedInstanceState)
        presenter2!!.setCallback(CallbackDispatcher(this, 21))
        recyclerAdapter = presenter2?.wrapAdapter(adapter!!)

        findViewById<RecyclerView>(2131361868).adapter = recyclerAdapter
        presenter2?.attachTo(findViewById<RecyclerView>(2131361868))
    }

    override fun createPresenter(): BasePresenter<*> {
        return AddExistingPlaylistPresenter(initialTracks)
    }

    fun scrollTo(position: Int) {
        if (adapter != null)
            adapter!!.e0(position)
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

        Analytics.flush()
    }

    companion object {
        @JvmField
        val DEFAULT_POSITION = 0
    }
}
