/*
 * Drives the action menus and download state of one album row. bind stores an album and a view
 * holder and reloads the album's state at once, and most later calls read those two fields and do
 * nothing once unbind has cleared them. Rx subscriptions collect in one CompositeDisposable:
 * unbind clears it, and dispose ends it until refresh builds a new one. Download requests pass
 * through checkTellaNixStatus, which first asks the server about TellanixAlbum items, and then
 * through runDownload and its prompts. Delete requests use Retrofit callbacks that post failures
 * to EventBus2, and the category decides which AlbumAction sheet the view holder shows.
 */
package album.menu

import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import com.meldavik.bellefen.feature.playlist.edit.PlaylistEditActivity
import android.app.AlertDialog
import android.content.Intent
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import app.algolia.NetworkClient
import app.bus.EventBus2
import app.core.ResourceHelper
import app.download.DownloadState
import app.download.DownloadSyncManager
import app.error.AppError
import app.error.ErrorEvent
import app.events.TellanixGeneratingEvent
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.feature.tellanix.edit.TellanixEditActivity
import com.meldavik.bellefen.core.network.model.tellanix.DeleteTellanixResponseModel
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.playlist.DeletePlaylistResponseModel
import io.reactivex.Observable
import settings.SettingsPrefs
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * isEditable is read only in showAlbumActions, where it adds the playlist actions for albums whose
 * category is MainCategory.Album.
 */
class AlbumActionsPresenter(private val isEditable: Boolean) {

    /**
     * Null before bind and after unbind; the delete callbacks compare against this field by
     * identity to tell whether their album is still bound.
     */
    private var album: AlbumModel? = null
    private var view: AlbumViewHolder? = null
    /**
     * Last state seen by onStateChanged, kept only to detect a change of DownloadState subclass;
     * unbind does not reset it, so a recycled row compares against the previous album's last
     * state.
     */
    private var state: DownloadState? = null
    /**
     * A var so refresh can swap in a new container, because a disposed CompositeDisposable
     * disposes anything added to it afterwards.
     */
    private var disposables = CompositeDisposable()

    fun bind(view: AlbumViewHolder, album: AlbumModel) {
        this@AlbumActionsPresenter.album = album
        this@AlbumActionsPresenter.view = view
        // Reloading here lets the row show the new album's state without waiting for a status
        // emission.
        reloadAlbum()
    }

    fun unbind() {
        // clear cancels the running subscriptions but keeps the container usable for the next
        // bind, unlike dispose.
        disposables.clear()
        album = null
        view = null
    }

    fun dispose() {
        // Until refresh replaces the container, every subscription added afterwards is disposed
        // immediately.
        disposables.dispose()
    }

    fun fetchAlbumDetails() {
        val currentAlbum = album ?: return

        // Each status emission (restart false) triggers reloadAlbum, and an error shows its
        // message in a dialog.
        disposables.add(
            DownloadSyncManager.observeStatus(currentAlbum, false)
                .subscribe({ reloadAlbum() }, { showThrowableMessage(it) })
        )
    }

    // Callbacks invoked by the Rx consumers and functions bound in this presenter.

    fun showThrowableMessage(error: Throwable) {
        // An error whose message is null shows no dialog at all.
        error.message?.let { message ->
            view?.showErrorDialog(message)
        }
    }

    fun showErrorText(error: Throwable) {
        // toString includes the exception class, so a dialog appears even when the message is
        // null.
        view?.showErrorDialog(error.toString())
    }

    fun showErrorMessage(error: Throwable) {
        error.message?.let { message ->
            view?.showErrorDialog(message)
        }
    }

    fun forwardState(newState: DownloadState) {
        // Rebinds on every call and needs a bound album, because album!! throws after unbind.
        view?.bindDownloadStatus(newState, album!!)
    }

    fun onStateChanged(newState: DownloadState) {
        // A full rebind happens only on the first state or on a change of subclass. For example,
        // Progress(10) after null rebinds, and a following Progress(40) skips the rebind and only
        // moves the bar to 40.
        if (state == null || newState::class != state!!::class) {
            view?.bindDownloadStatus(newState, album!!)
        }
        if (newState is DownloadState.Progress) {
            // The !! requires the row layout to contain pbAlbumDownload.
            view?.let { it.itemView.findViewById<ProgressBar>(R.id.pbAlbumDownload)!!.progress = newState.progress }
        }
        // Stored last so the next call compares against this state, not the one before it.
        state = newState
    }

    fun hasAlbum(value: Unit): Boolean {
        // The Unit argument is ignored; the result depends only on whether an album is bound.
        return album != null
    }

    /**
     * The Unit argument is ignored; AlbumStateSource is applied to the bound album, and album!!
     * throws when none is bound.
     */
    fun loadSource(value: Unit) = AlbumStateSource.apply(album!!)

    fun refresh() {
        // Only dispose leaves the container unusable; after unbind the existing one still works.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        reloadAlbum()
    }

    fun reloadAlbum() {
        val currentAlbum = album
        if (currentAlbum != null) {
            // The album is wrapped in a one-item Observable and mapped through AlbumStateSource
            // with flatMapSingle, and the result goes to TrackActionConsumer with this presenter
            // and 0. Each call adds one more subscription, which unbind or dispose releases.
            disposables.add(
                Observable.just(currentAlbum)
                    .flatMapSingle(AlbumStateSource)
                    .subscribe(TrackActionConsumer(this, 0))
            )
        }
    }

    /**
     * createIfNeeded (download) goes through the clickmix check to the download; otherwise the
     * album's downloads and files are removed, and with restart the server forgets them
     * (DELETE devices/sync). An error falls back to the album's state read anew.
     */
    fun fetchAlbumTracks(createIfNeeded: Boolean, restart: Boolean = true) {
        val currentAlbum = album ?: return
        if (createIfNeeded) {
            // A forced download (past the mobile-data settings) only comes from the prompts' confirm.
            checkTellaNixStatus(false)
            return
        }
        // reloadAlbum runs after both success and error, so the row is read anew either way.
        disposables.addAll(
            DownloadSyncManager.observeStatus(currentAlbum, restart)
                .subscribe({ reloadAlbum() },
                    { showErrorMessage(it); reloadAlbum() }
                )
        )
    }

    /**
     * Mobile data is allowed when restart is true or the cellular setting is exactly true; a null
     * setting counts as false. Each of the three callbacks reads the view holder only when it
     * fires: one shows an error dialog, and the other two ask to create or to replace files.
     * Confirming either prompt re-enters with restart true. For example, a first call with restart
     * false and a null setting passes false, and the confirmed second call passes true.
     */
    private fun runDownload(restart: Boolean) {
        val currentAlbum = album ?: return
        disposables.add(
            DownloadSyncManager.observeDownloadableWithCheck(
                currentAlbum,
                restart || SettingsPrefs.getUseCellularData().value == true,
                {
                    // A row unbound before the callback fires gets no dialog, because
                    // getViewHolder then returns null.
                    getViewHolder()?.showErrorDialog(ResourceHelper.getString(R.string.no_matching_refs))
                },
                {
                    getViewHolder()?.let { viewHolder ->
                        val context = viewHolder.itemView.context
                        AppCompatAlertDialog.Builder(context, R.style.PhoneAlertDialogStyle)
                            .setTitle(R.string.title_create_files)
                            .setMessage(R.string.ask_create_files)
                            .setPositiveButton(R.string.button_proceed) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); runDownload(true) }
                            .setNegativeButton(R.string.button_cancel) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
                            .create()
                            .show()
                    }
                },
                {
                    getViewHolder()?.let { viewHolder ->
                        val context = viewHolder.itemView.context
                        AppCompatAlertDialog.Builder(context, R.style.PhoneAlertDialogStyle)
                            .setTitle(R.string.title_replace_files)
                            .setMessage(R.string.ask_replace_files)
                            .setPositiveButton(R.string.button_ok) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); runDownload(true) }
                            .setNegativeButton(R.string.button_cancel) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
                            .create()
                            .show()
                    }
                })
                .subscribe(TrackLoadConsumer(this),
                    { showErrorText(it) }
                )
        )
    }

    fun createPlaylist() {
        val currentAlbum = album ?: return
        val context = view?.itemView?.context ?: return
        // The track list is copied into an ArrayList for the activity; nothing starts without both
        // a bound album and a view context.
        PlaylistCreationActivity.start(context, ArrayList(currentAlbum.tracks), currentAlbum.name)
    }

    fun showAddPlaylistOptions() {
        // Offers only the two playlist actions, whatever the album's category.
        view?.showActionsSheet(arrayOf(
            AlbumAction.CreatePlaylist,
            AlbumAction.AddPlaylist
        ))
    }

    /**
     * Tellanix albums download only after the server reports true for their status. Every other
     * album downloads at once.
     */
    fun checkTellaNixStatus(restart: Boolean) {
        // The type check runs on the bound album, and the status reply arrives later on Retrofit's
        // callback.
        if (album is TellanixAlbum) {
            NetworkClient.createService(TellaNixApi::class.java)
                .getTellaNixStatus(album!!.id)
                .enqueue(object: Callback<Boolean> {
                    override fun onFailure(call: Call<Boolean>, t: Throwable) {
                        // A network failure posts an ErrorEvent built from the request and leaves
                        // the album marked as generating.
                        EventBus2.post(ErrorEvent(AppError.fromRequest(call.request(), t)))
                        markGenerating()
                    }

                    override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                        // Three successful outcomes: true starts the download, false shows the
                        // try-later dialog and marks generating, and a null body marks generating
                        // without a dialog.
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it) {
                                    downloadAlbum(restart)
                                } else {
                                    getViewHolder()?.showErrorDialog(ResourceHelper.getString(R.string.tellanix_please_try_again_later))
                                    markGenerating()
                                }
                            } ?: markGenerating()
                        } else {
                            // A non-2xx reply posts an ErrorEvent built from the response and also
                            // marks generating.
                            EventBus2.post(ErrorEvent(AppError.fromResponse(response, null)))
                            markGenerating()
                        }
                    }
                })
        } else {
            runDownload(restart)
        }
    }

    fun showAlbumActions() {
        val actions: Array<AlbumAction> =
            if (album?.category == MainCategory.Album && isEditable) {
                arrayOf(
                    AlbumAction.CreatePlaylist,
                    AlbumAction.AddPlaylist,
                    AlbumAction.Play,
                    AlbumAction.Remove
                )
            } else if (album?.category == MainCategory.Album) {
                arrayOf(
                    AlbumAction.Play,
                    AlbumAction.RemoveFiles,
                    AlbumAction.Remove
                )
            } else {
                arrayOf(
                    AlbumAction.Play,
                    AlbumAction.Edit,
                    AlbumAction.RemoveFiles,
                    AlbumAction.Remove,
                    AlbumAction.CopyPlaylist
                )
            }
        view?.showActionsSheet(actions)
    }

    fun showErrorActions(message: String?) {
        // A null message falls back to the app name string as the text passed with the sheet.
        val errorMessage = message ?: ResourceHelper.getString(R.string.app_name)
        // Albums outside MainCategory.Album, including a null album, get Edit as an extra action.
        if (album?.category == MainCategory.Album) {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Retry,
                AlbumAction.ClearError,
                AlbumAction.Remove),
                errorMessage
            )
        } else {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Retry,
                AlbumAction.Edit,
                AlbumAction.ClearError,
                AlbumAction.Remove),
                errorMessage
            )
        }
    }

    fun showCategoryOptions() {
        val currentAlbum = album ?: return
        // Categories are matched by their declaration order in MainCategory.
        when (currentAlbum.category?.ordinal) {
            2 -> {
                // Without a view holder, neither the dialog nor the download happens.
                val vh = view ?: return
                AppCompatAlertDialog.Builder(vh.itemView.context, R.style.PhoneAlertDialogStyle)
                    .setTitle(R.string.dialog_stats_title)
                    .setMessage(R.string.dialog_stats_message)
                    .setPositiveButton(R.string.button_start) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); fetchAlbumTracks(true, false) }
                    .setNegativeButton(R.string.button_cancel) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
                    .create()
                    .show()
            }
            1 -> {
                val vh = view ?: return
                AppCompatAlertDialog.Builder(vh.itemView.context, R.style.PhoneAlertDialogStyle)
                    .setTitle(R.string.tellanix_stats)
                    .setMessage(R.string.tellanix_stats_message)
                    .setPositiveButton(R.string.button_start) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); fetchAlbumTracks(true, false) }
                    .setNegativeButton(R.string.button_cancel) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
                    .create()
                    .show()
            }
            else -> {
                fetchAlbumTracks(true, true)
            }
        }
    }

    fun openEditor() {
        // Categories are matched by their declaration order in MainCategory.
        when (album?.category?.ordinal) {
            2 -> {
                val localPlaylist = album!!
                view?.let {
                    val context = it.itemView.context
                    val intent = Intent(context, PlaylistEditActivity::class.java)
                    // The Serializable cast throws unless the concrete AlbumModel implements
                    // Serializable; the receiving activity reads it under the key extra_album.
                    intent.putExtra("extra_album", localPlaylist as java.io.Serializable)
                    context.startActivity(intent)
                }
            }
            1 -> {
                val localPlaylist = album!!
                view?.let {
                    val context = it.itemView.context
                    val intent = Intent(context, TellanixEditActivity::class.java)
                    // The cast throws unless every ordinal-1 album is a TellanixAlbum.
                    intent.putExtra("extra_tellanix_album", localPlaylist as TellanixAlbum)
                    context.startActivity(intent)
                }
            }
            else -> {
                RuntimeException("Should not be here")
            }
        }
    }

    /**
     * Only TellanixAlbum is affected. The status is set locally, then the row is rebound and
     * reloaded, and other listeners are told through TellanixGeneratingEvent.
     */
    private fun markGenerating() {
        album?.let { currentAlbum ->
            if (currentAlbum is TellanixAlbum) {
                currentAlbum.setStatus(TellanixAlbum.Status.Generating.value)
                view?.bindAlbumInfo(currentAlbum, false)
                reloadAlbum()
                EventBus2.post(TellanixGeneratingEvent())
            }
        }
    }

    fun showDeleteConfirm() {
        val vh = view ?: return
        val resources = ResourceHelper
        // The confirm button checks the type at press time, against whichever album is bound then.
        // A TellanixAlbum is sent to deleteTellanix, another album in MainCategory.Playlist to
        // deletePlaylist, and any other album only closes the dialog.
        AlertDialog.Builder(vh.itemView.context, R.style.PhoneAlertDialogStyle)
            .setTitle(R.string.title_remove_page)
            .setMessage(R.string.ask_remove_page)
            .setPositiveButton(resources.getString(R.string.button_confirm)) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); if (album is TellanixAlbum) deleteTellanix() else if (album?.category == MainCategory.Playlist) deletePlaylist() }
            .setNegativeButton(resources.getString(R.string.button_cancel)) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
            .create()
            .show()
    }

    fun showRemoveOptions() {
        // Same choice as showRemoveAction, except that this album branch also passes the
        // remove-playlist title.
        if (album?.category == MainCategory.Album) {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Remove),
                ResourceHelper.getString(R.string.title_remove_playlist)
            )
        } else {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Edit,
                AlbumAction.Remove),
                ResourceHelper.getString(R.string.title_delete_tellanix)
            )
        }
    }

    fun deletePlaylist() {
        if (album == null){
            return
        }

        // The id is read when the request is built. The reply acts only if the same album is
        // still bound at that moment.
        val deletedAlbum = album!!
        NetworkClient.createService(PlaylistApi::class.java)
            .deletePlaylist(deletedAlbum.id).enqueue(object: Callback<DeletePlaylistResponseModel> {
                // A transport failure only posts an ErrorEvent; the row is not reloaded.
                override fun onFailure(call: Call<DeletePlaylistResponseModel>, t: Throwable){
                    val error = AppError.fromRequest(call.request(), t)
                    EventBus2.post(ErrorEvent(error))
                }

                override fun onResponse(call: Call<DeletePlaylistResponseModel>, response: Response<DeletePlaylistResponseModel>) {
                    if (response.isSuccessful) {
                        if (album !== deletedAlbum) return
                        // fetchAlbumTracks(false) uses its default restart of true, and then the
                        // view holder's onItemMenuClick runs.
                        fetchAlbumTracks(false)
                        view?.onItemMenuClick()
                    } else {
                        // A non-2xx reply posts an ErrorEvent built from the response, with null
                        // as its second argument.
                        val error = AppError.fromResponse(response, null)
                        EventBus2.post(ErrorEvent(error))
                    }
                }
            })
    }

    fun showRemoveAlbumPrompt() {
        if (album == null){
            return
        }
        val vh = view ?: return
        // Confirming calls deleteTellanix whatever the album's type or category.
        AppCompatAlertDialog.Builder(vh.itemView.context, R.style.PhoneAlertDialogStyle)
            .setTitle(R.string.title_remove_tellanix)
            .setMessage(R.string.ask_remove_tellanix)
            .setPositiveButton(R.string.button_start) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss(); deleteTellanix() }
            .setNegativeButton(R.string.button_cancel) { dialog: android.content.DialogInterface, _: Int -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun downloadAlbum(restart: Boolean) {
        // Only a true status from the server reaches this call, and restart is passed through
        // unchanged.
        runDownload(restart)
    }

    fun deleteTellanix() {
        if (album == null){
            return
        }
        // Captured for the identity check in the reply. After unbind, album is null and the check
        // also returns early, so no success work runs on a cleared presenter.
        val deletedAlbum = album!!
        NetworkClient.createService(TellaNixApi::class.java).deleteTellanix(deletedAlbum.id).enqueue(object: Callback<DeleteTellanixResponseModel?> {
            override fun onFailure(call: Call<DeleteTellanixResponseModel?>, t: Throwable) {
                EventBus2.post(ErrorEvent(AppError.fromRequest(call.request(), t)))
            }

            override fun onResponse(call: Call<DeleteTellanixResponseModel?>, response: Response<DeleteTellanixResponseModel?>) {
                if (response.isSuccessful) {
                    // Success clears the album's downloads through fetchAlbumTracks with restart
                    // true and then calls onItemMenuClick, as deletePlaylist does; failures only
                    // post an ErrorEvent.
                    if (album !== deletedAlbum) return
                    fetchAlbumTracks(false)
                    view?.onItemMenuClick()
                }
                else {
                    EventBus2.post(ErrorEvent(AppError.fromResponse(response, null)))
                }
            }
        })
    }

    private fun getViewHolder(): AlbumViewHolder? {
        // Returns the holder bound at call time, so the deferred callbacks in runDownload and
        // checkTellaNixStatus see unbind.
        return view
    }

    fun showAddToPlaylist() {
        // The bound album goes to the view holder's playAlbum, and nothing happens unless both an
        // album and a view are bound.
        album?.let { currentAlbum ->
            view?.playAlbum(currentAlbum)
        }
    }

    fun showRemoveAction() {
        // For MainCategory.Album no title is passed; any other category gets Edit and the
        // delete-Tellanix title.
        if (album?.category == MainCategory.Album) {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Remove)
            )
        } else {
            view?.showActionsSheet(arrayOf(
                AlbumAction.Edit,
                AlbumAction.Remove),
                ResourceHelper.getString(R.string.title_delete_tellanix)
            )
        }
    }

}
