/*
 * Hosts a track-picking flow. The subclass's create fragment sits under the "initial_fragment"
 * tag, and category, product, add-gap and BPM confirmation pages stack above it in the create
 * container. A MaterialSearchView drives search fragments in a separate suggestion container, and
 * each query change goes to whichever album or tellanix search presenter is present. Picking local
 * audio runs through pickAudioFiles, a permission request if needed, the system chooser and
 * onActivityResult, which parks the resolved paths in the presenter. onResume then has the
 * presenter open the BPM confirmation for them.
 */
package bellefen.browse

import app.categories.CategoryListItem
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import app.mvp.AppHost
import app.ui.base.BaseFragment
import app.ui.base.FragmentContainerActivity
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import app.album.CategoryFragment as ParentCategoryFragment
import app.album2.AlbumListFragment
import albumlist.AlbumListPresenter
import parentcategory.ParentCategoryPresenter
import permissions.PermissionUtils as PermissionHelper
import app.album.CategoryFragmentFactory
import app.ui.category.CategoryBuilder
import app.ui.subcategory.SubcategoryRouter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.common.basecreate.addgap.AddGapFragmentFactory
import tracklist.CreateView
import tellanix.TellanixFragmentBuilder
import app.bpm.local.LocalBpmConfirmArgs
import album.AlbumProductFragmentBuilder
import unnamed.UriPathUtils

abstract class BaseSearchActivity<V : BrowseView, P : BaseSearchPresenter<V, *>> : FragmentContainerActivity<V, P>(),
		BrowseView, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
	/**
	 * Read lazily from the launching intent on first access, and null when the extra is absent.
	 * The cast throws ClassCastException if the extra holds a Serializable that is not an
	 * ArrayList.
	 */
	val initialTracks: ArrayList<TrackModel>? by lazy {
		intent.getSerializableExtra("extra_initial_tracks") as ArrayList<TrackModel>?
	}
	val initialTitle: String? by lazy {
		intent.getSerializableExtra("extra_initial_title") as String?
	}

	abstract fun createInitialFragment(): BaseCreateFragment<*, *>
	abstract fun getMainCategory(): MainCategory
	override val selectionState: CreateView
		get() {
			// Throws if no fragment with this tag is found, so this must not be read before the
			// initial fragment exists.
			val createFragment: BaseCreateFragment<*, *> = navigator.findFragmentByTag<BaseCreateFragment<*, *>>("initial_fragment")!!
			return createFragment.trackViewProperty
		}
	
	override val containerId: Int
		get() = R.id.createContainer
	
	override fun getLayoutId(): Int {
		return R.layout.activity_base_search
	}
	
	override fun onQueryTextSubmit(query: String?): Boolean {
		return true
	}
	
	/**
	 * Each search fragment that is present receives the query, with null turned into an empty
	 * string. With neither fragment present, the change has no effect.
	 */
	override fun onQueryTextChange(newText: String?): Boolean {
		val tellanixFragment: ParentCategoryFragment? = (navigator.findFragmentByTag("search_tellanix_fragment_tag") as ParentCategoryFragment?)
		if (tellanixFragment != null) {
			(tellanixFragment.presenter as ParentCategoryPresenter).setSearchQuery(newText ?: "")
		}
		val albumFragment: AlbumListFragment? = (navigator.findFragmentByTag("search_album_fragment_tag") as AlbumListFragment?)
		if (albumFragment != null) {
			(albumFragment.presenter as AlbumListPresenter).setSearchQuery(newText ?: "")
		}
		return true
	}
	
	fun showSearchFragment(category: MainCategory) {
		val fragment: BaseFragment<*, *>
		val tag: String
		// Branches on ordinal. 0 opens album search. 1 opens tellanix search built for
		// getMainCategory, not for the passed category. 2 throws. Any other ordinal returns
		// without adding anything.
		when (category.ordinal) {
			0 -> {
				tag = "search_album_fragment_tag"
				fragment = navigator.findOrCreateFragment(tag) { AlbumListFragment() }
				findViewById<MaterialSearchView>(R.id.searchView)!!.showSearch(true)
			}
			1 -> {
				tag = "search_tellanix_fragment_tag"
				fragment = navigator.findOrCreateFragment(tag) { CategoryFragmentFactory.newInstance(getMainCategory()) }
				findViewById<MaterialSearchView>(R.id.searchView)!!.showSearch(true)
			}
			2 -> throw RuntimeException("Should not be here")
			else -> return
		}
		
		// Goes into the suggestion container, which onSearchViewShown and onSearchViewClosed fade
		// in and out, not into the create container.
		navigator.addFragment(fragment, tag, false, R.id.searchSuggestionContainer)
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		// 123 is the request code pickAudioFiles gives the chooser, and -1 is Activity.RESULT_OK.
		// Any other result goes to the superclass.
		if (requestCode == 123 && resultCode == -1) {
			val selectedFiles: ClipData?
			val filePaths = ArrayList<String>()
			// With multi-select allowed, the picks arrive as ClipData, and a single pick may come
			// only as data. Items whose path cannot be resolved are skipped, so three picks with
			// one unresolvable yield two paths.
			selectedFiles = intent?.clipData
			if (selectedFiles != null) {
				for (i in 0 until selectedFiles.itemCount) {
					val uri = selectedFiles.getItemAt(i).uri
					val filename = UriPathUtils.getPath(AppHost.instance, uri)
					if (filename != null) {
						filePaths.add(filename)
					}
				}
			} else if (intent?.data != null) {
				val treeUri = intent.data
				val pathUri: String? = treeUri?.let { UriPathUtils.getPath(AppHost.instance, it) }
				if (pathUri != null) {
					filePaths.add(pathUri)
				}
			}
			
			// Stored rather than shown now, and an empty list is stored too. onResume, which runs
			// after this callback, asks the presenter to deliver the paths.
			presenter.setPendingTracks(filePaths)
		} else {
			super.onActivityResult(requestCode, resultCode, intent)
		}
	}
	
	/**
	 * An open search only closes. Otherwise the default back handling runs when pages are stacked
	 * or the create fragment has no tracks. With nothing stacked and at least one track, finish is
	 * called directly. Throws if the initial fragment is missing.
	 */
	override fun onBackPressed() {
		if (findViewById<MaterialSearchView>(R.id.searchView)!!.isSearchOpen) {
			findViewById<MaterialSearchView>(R.id.searchView)!!.closeSearch()
		} else if (navigator
						.backStackEntryCount != 0 || (navigator
						.findFragmentByTag<BaseCreateFragment<*, *>>("initial_fragment")!!).trackViewProperty.tracks.size <= 0) {
			super.onBackPressed()
		} else {
			finish()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// selectionState and onBackPressed look the fragment up by this tag, so it must stay
		// "initial_fragment". After recreation the restored one is kept.
		if (savedInstanceState == null)
			navigator.addFragment(createInitialFragment(),
					"initial_fragment", false, R.id.createContainer, false)
		findViewById<MaterialSearchView>(R.id.searchView)!!.setOnQueryTextListener(this)
		findViewById<MaterialSearchView>(R.id.searchView)!!.setOnSearchViewListener(this)
	}
	
	override fun pickAudioFiles() {
		// If either storage permission is missing, both are requested under 324, and the picker
		// waits for the result.
		if (!PermissionHelper.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			ActivityCompat.requestPermissions(this, arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), 324)
		} else {
			val intent = Intent()
			intent.type = "audio/*"
			// Multi-select is allowed here, which is why onActivityResult reads ClipData before
			// data.
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
			intent.action = "android.intent.action.GET_CONTENT"
			startActivityForResult(Intent.createChooser(intent, "Select Audio"), 123)
		}
	}
	
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// Both are checked here, as in pickAudioFiles, before it is called again to open the picker.
		if (requestCode == 324 && PermissionHelper.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE") && PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			pickAudioFiles()
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}
	
	override fun onResume() {
		super.onResume()
		// Shows the BPM confirmation for paths parked by onActivityResult at most once, because
		// the presenter clears them after delivery.
		presenter.deliverPendingTracks()
	}
	
	override fun showPermissionRationale() {
		// The positive button uses DialogClickHandler id 0, which opens the subscription screen
		// from this activity. The negative button only dismisses.
		AlertDialog.Builder(this, R.style.AlertDialogTheme).setTitle(R.string.verify_account_title).setMessage(R.string.verify_account_message).setPositiveButton(getString(R.string.website), DialogClickHandler(this, 0)).setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }.create().show()
	}
	
	override fun openSubCategory(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {
		val builder = SubcategoryRouter.route(mainCategory, item)
		// args must be non-null here: it is stored both under "extra" and as args, and null
		// throws. openCategory, by contrast, accepts null.
		builder.arguments!!.putBundle("extra", args!!)
		builder.args = args
		navigator.addFragment(builder, "sub_category_fragment", true, R.id.createContainer)
	}
	
	override fun openCategory(mainCategory: MainCategory, args: Bundle?) {
		val builder = CategoryFragmentFactory.newInstance(mainCategory)
		// The page hands args on to the page it opens ("extra", set by hand as the injector would).
		args?.let { builder.arguments!!.putBundle("extra", it) }
		builder.args = args
		navigator.addFragment(builder, "category_fragment", true, R.id.createContainer)
	}
	
	override fun popCategoryFragment() {
		hideKeyboard()
		findViewById<MaterialSearchView>(R.id.searchView)!!.closeSearch()
		// Closes the keyboard and search first, then pops to the "category_fragment" tag that
		// openCategory adds under.
		navigator.popBackStack("category_fragment", 1)
	}
	
	override fun showProductFragment(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {
		val fragment: BaseFragment<*, *>
		// Null args are accepted only for the all-albums product. The other album branch and both
		// tellanix branches throw on null.
		when (mainCategory.ordinal) {
			0 -> {
				if (item.isAllAlbums) {
					fragment = AlbumProductFragmentBuilder().setAllProducts(true).build()
				} else {
					fragment = AlbumProductFragmentBuilder().setProductId(item.id.toInt()).putArgs(args!!).build()
				}
			}
			1 -> {
				if (item.isAllAlbums) {
					// Both tellanix branches build from getMainCategory, not from the passed
					// mainCategory.
					val builder = TellanixFragmentBuilder(args!!, getMainCategory())
					builder.setAllMixes(true)
					fragment = builder.build()
				} else {
					val builder = TellanixFragmentBuilder(args!!, getMainCategory())
					builder.setProductId(item.id.toInt())
					fragment = builder.build()
				}
			}
			// Ordinal 2 and any unknown ordinal throw, so nothing is added.
			2 -> throw RuntimeException("Can't Init Playlist Product Here")
			else -> throw NoWhenBranchMatchedException()
		}
		
		navigator.addFragment(fragment, "product_fragment", true, R.id.createContainer)
	}
	
	/** One album's page of the add-album picker (a featured album of the category page). */
	override fun showAlbumTracks(album: AlbumModel) {
		navigator.addFragment(AlbumProductFragmentBuilder().setAlbum(album).build(), "product_fragment", true, R.id.createContainer)
	}
	
	override fun showAddGapFragment(mainCategory: MainCategory) {
		navigator.addFragment(AddGapFragmentFactory.create(mainCategory),
				"add_gap_fragment", true, R.id.createContainer)
	}
	
	override fun popAddGapFragment() {
		hideKeyboard()
		findViewById<MaterialSearchView>(R.id.searchView)!!.closeSearch()
		navigator.popBackStack("add_gap_fragment", 1)
	}
	
	override fun showBpmConfirmation(paths: ArrayList<String>, useBpmFromFile: Boolean) {
		// useBpmFromFile receives the presenter's allowsMultipleSelection value, the flag both
		// presenter calls pass.
		navigator.addFragment(LocalBpmConfirmArgs(useBpmFromFile, paths).createFragment(),
				"bpm_confirmation_tag", true, R.id.createContainer)
	}
	
	override fun popBpmConfirmation() {
		hideKeyboard()
		findViewById<MaterialSearchView>(R.id.searchView)!!.closeSearch()
		navigator.popBackStack("bpm_confirmation_tag", 1)
	}
	
	override fun onSearchViewShown() {
		// The container turns visible when the fade-in starts and GONE only after the fade-out
		// ends. It therefore stays shown for the whole animation and takes no layout space while
		// closed.
		findViewById<FrameLayout>(R.id.searchSuggestionContainer)!!.animate().alpha(1.0F).withStartAction {
			findViewById<FrameLayout>(R.id.searchSuggestionContainer)!!.visibility = View.VISIBLE
		}.start()
	}
	
	override fun onSearchViewClosed() {
		findViewById<FrameLayout>(R.id.searchSuggestionContainer)!!.animate().alpha(0.0F).withEndAction {
			findViewById<FrameLayout>(R.id.searchSuggestionContainer)!!.visibility = View.GONE
		}.start()
	}
}
