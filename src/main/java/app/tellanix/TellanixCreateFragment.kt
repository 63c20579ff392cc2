/*
 * Drives the tellanix create screen. It holds tracks, art and title in a TellanixCreateState,
 * shows the art thumbnail and sends the state to the server as a create request. A DraftStorage
 * reads three private files once, at construction, and keeps their contents in memory. saveDraft
 * writes the current state back, and restoreDraft copies the cached draft into the state only
 * while the state is still empty. When the created album arrives, the draft and state are emptied
 * and saved empty, and a playback refresh event is posted.
 */
package app.tellanix

import android.content.Context
import app.algolia.NetworkClient
import app.analytics.AnalyticsDispatcher
import app.async.loadImageUrl
import app.bus.EventBus2
import app.events.PlaybackRefreshEvent
import app.mvp.ViewState
import app.workout.EnumLabels
import app.mvp.AppHost
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.tellanix.CreateTellaNixRequestModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import net.dralafen.Subscribe
import bellefen.browse.BaseSearchPresenter
import com.meldavik.bellefen.R
import tracklist.TrackListView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * This is the create screen for a tellanix. Tracks, art and title are mirrored to a draft, so an
 * unfinished mix outlives the screen.
 */
class TellaNixCreatePresenter(items: List<TrackModel>?, name: String?) : BaseCreateFragment2<TrackListView, TellanixCreateState>(items, name) {
   /**
    * Created in init from AppHost.instance, so the draft files are read once per presenter; later
    * reads come from its memory cache.
    */
   private val draft: TellaNixCreatePresenter.DraftStorage

   override val category: MainCategory
      get() = MainCategory.ClickMixed

   /**
    * Narrows the base presenter to TellanixCreatePresenter; the cast throws if the base holds
    * another type.
    */
   override val presenter: BaseSearchPresenter<*, *>
      get() = super.presenter as TellanixCreatePresenter

   init {
      this.draft = TellaNixCreatePresenter.DraftStorage(AppHost.instance)
   }

   /**
    * Runs the base refresh first, then loads the thumbnail only when both art and its path are
    * non-null; a missing path leaves the image view as it was.
    */
   override fun refreshLifecycleState() {
      super.refreshLifecycleState()
      val art: TellanixArt? = (this.viewState as TellanixCreateState).art
      if (art != null) {
         val path: String? = art.path
         if (path != null) {
            val thumbnail: BaseImageView = (this.view as TellaNixCreateFragment).findViewCached(R.id.iv_thumbnail) as BaseImageView
            loadImageUrl(path, thumbnail)
         }
      }
   }

   /**
    * Builds a create request from the current state and sends it through executeCall, which is
    * asked to parse a TellanixAlbum.
    */
   override fun refreshTrackList() {
      AnalyticsDispatcher.trackSignIn()
      val title: String = (this.viewState as TellanixCreateState).title
      val art: TellanixArt? = (this.viewState as TellanixCreateState).art
      var artId: Int? = null
      if (art != null) {
         val id: Int? = art.id
         // an id of 0 means the art has no server id yet
         if (id != null && id != 0) {
            artId = id
         }
      }

      val tracks: ArrayList<TrackModel> = (this.viewState as TellanixCreateState).tracks
      // artId stays null unless the art has a nonzero id: art with id 0 or null is sent as null,
      // and id 42 is sent as 42. The fourth argument is always true.
      val request: CreateTellaNixRequestModel = CreateTellaNixRequestModel(title, artId, tracks, true)
      this.executeCall(
         NetworkClient.createService(TellaNixApi::class.java).createTellaNix(request),
         TellanixAlbum::class.java
      )
   }

   public fun closeCreation() {
      (super.presenter as TellanixCreatePresenter).closeActivity()
   }

   public override fun createViewState(): TellanixCreateState {
      return TellanixCreateState()
   }

   /**
    * Takes the same TellanixAlbum type that refreshTrackList asks executeCall to parse; the album
    * itself is not read.
    */
   @Subscribe
   public fun onTellanixCreatedResponse(tellanix: TellanixAlbum) {
      // Deleting the draft and then saving the emptied state leaves an empty track list and an
      // empty title on disk, with no art file. A later restoreDraft therefore brings back nothing.
      this.draft.clear()
      (this.view as TellaNixCreateFragment).finishActivity()
      (this.viewState as TellanixCreateState).tracks.clear()
      (this.viewState as TellanixCreateState).art = null
      (this.viewState as TellanixCreateState).title = ""
      this.saveDraft()
      EventBus2.post(PlaybackRefreshEvent())
   }

   public fun hasArt(): Boolean {
      return (this.viewState as TellanixCreateState).art != null
   }

   public fun saveDraft() {
      this.draft.save((this.viewState as TellanixCreateState).tracks, (this.viewState as TellanixCreateState).art, (this.viewState as TellanixCreateState).title)
   }

   /**
    * Only a fully empty state is filled, so any tracks, art or title already set are never
    * overwritten by the draft.
    */
   public fun restoreDraft() {
      val state: TellanixCreateState = this.viewState as TellanixCreateState
      if (state.art == null && state.tracks.size == 0 && state.title.length == 0) {
         val tracks: ArrayList<TrackModel>? = this.draft.savedTracks()
         // Null draft parts become an empty list and an empty title, keeping the state's non-null
         // fields valid; art may stay null.
         state.tracks = tracks ?: ArrayList()
         state.art = this.draft.savedArt()
         val title: String? = this.draft.savedTitle()
         state.title = title ?: ""
         // Reloads the thumbnail for the restored art.
         this.refreshLifecycleState()
      }
   }

   /**
    * Only updates the state; nothing is saved or redrawn until saveDraft or refreshLifecycleState
    * is called.
    */
   public fun setArt(art: TellanixArt?) {
      (this.viewState as TellanixCreateState).art = art
   }

   /** Keeps an unfinished tellanix (tracks, art, title) in the app's private files. */
   private class DraftStorage(private val context: Context) {
      /**
       * In-memory copy of the draft; each part is null when its file was missing, unreadable or of
       * the wrong type.
       */
      private var tracks: ArrayList<TrackModel>?
      private var title: String?
      private var art: TellanixArt?

      init {
         // Each part is read in its own try, so a failure in one leaves the others intact. Key 1
         // holds the tracks, 2 the art and 3 the title.
         try {
            val input: FileInputStream = this.context.openFileInput(EnumLabels.getTellanixDraftKey(1))
            val value: Any? = input.use {
               val objectInput: ObjectInputStream = ObjectInputStream(input)
               val read: Any? = objectInput.readObject()
               input.close()
               objectInput.close()
               read
            }
            // Only the ArrayList class is checked here, not the element type, so a list of other
            // objects is accepted until an element is used.
            this.tracks = value as ArrayList<TrackModel>
         } catch (e: Exception) {
            this.tracks = null
         }

         try {
            val input: FileInputStream = this.context.openFileInput(EnumLabels.getTellanixDraftKey(2))
            val value: Any? = input.use {
               val objectInput: ObjectInputStream = ObjectInputStream(input)
               val read: Any? = objectInput.readObject()
               input.close()
               objectInput.close()
               read
            }
            this.art = value as TellanixArt
         } catch (e: Exception) {
            this.art = null
         }

         try {
            val input: FileInputStream = this.context.openFileInput(EnumLabels.getTellanixDraftKey(3))
            val value: Any? = input.use {
               val objectInput: ObjectInputStream = ObjectInputStream(input)
               val read: Any? = objectInput.readObject()
               input.close()
               objectInput.close()
               read
            }
            this.title = value as String
         } catch (e: Exception) {
            this.title = null
         }
      }

      /**
       * All three deletions share one try, so an exception on one skips the files after it; the
       * cached fields are nulled regardless.
       */
      public fun clear() {
         try {
            val tracksFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(1))
            if (tracksFile != null) {
               tracksFile.delete()
            }

            val artFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(2))
            if (artFile != null) {
               artFile.delete()
            }

            val titleFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(3))
            if (titleFile != null) {
               titleFile.delete()
            }
         } catch (e: Exception) {
         }

         this.tracks = null
         this.art = null
         this.title = null
      }

      /**
       * Writes each non-null part with mode 0 (private, replacing the old file) and deletes the
       * file of each null part, each in its own try. The cache takes the new values even when a
       * write fails, so it can differ from disk until the next construction.
       */
      public fun save(tracks: ArrayList<TrackModel>?, art: TellanixArt?, title: String?) {
         if (tracks != null) {
            try {
               val output: FileOutputStream = this.context.openFileOutput(EnumLabels.getTellanixDraftKey(1), 0)
               output.use {
                  val objectOutput: ObjectOutputStream = ObjectOutputStream(output)
                  objectOutput.writeObject(tracks)
                  objectOutput.close()
                  output.close()
               }
            } catch (e: Exception) {
            }
         } else {
            try {
               val tracksFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(1))
               if (tracksFile != null) {
                  tracksFile.delete()
               }
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }

         this.tracks = tracks

         try {
            if (art != null) {
               val output: FileOutputStream = this.context.openFileOutput(EnumLabels.getTellanixDraftKey(2), 0)
               output.use {
                  val objectOutput: ObjectOutputStream = ObjectOutputStream(output)
                  objectOutput.writeObject(art)
                  objectOutput.close()
                  output.close()
               }
            } else {
               val artFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(2))
               if (artFile != null) {
                  artFile.delete()
               }
            }
         } catch (e: Exception) {
            e.printStackTrace()
         }

         this.art = art

         try {
            if (title != null) {
               val output: FileOutputStream = this.context.openFileOutput(EnumLabels.getTellanixDraftKey(3), 0)
               output.use {
                  val objectOutput: ObjectOutputStream = ObjectOutputStream(output)
                  objectOutput.writeObject(title)
                  objectOutput.close()
                  output.close()
               }
            } else {
               val titleFile: File? = this.context.getFileStreamPath(EnumLabels.getTellanixDraftKey(3))
               if (titleFile != null) {
                  titleFile.delete()
               }
            }
         } catch (e: Exception) {
         }

         this.title = title
      }

      /**
       * These getters return the cached values, not a fresh read of the files.
       */
      public fun savedArt(): TellanixArt? {
         return this.art
      }

      public fun savedTitle(): String? {
         return this.title
      }

      public fun savedTracks(): ArrayList<TrackModel>? {
         return this.tracks
      }
   }
}
