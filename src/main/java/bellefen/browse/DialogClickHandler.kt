/*
 * Dialog button listener that casts its stored context to the type the chosen action needs. After
 * dismissing the dialog, it opens the subscription screen, refreshes a create fragment's track
 * list or starts onboarding. The cast comes before the dismiss, so a context of the wrong type
 * throws ClassCastException and leaves the dialog open.
 */
package bellefen.browse

import android.content.Context
import android.content.DialogInterface
import app.dialog.MainPresenter
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment2
import com.meldavik.bellefen.feature.main.MainActivity
import androidx.fragment.app.Fragment as ClickmixesFragment
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

// mMixId selects which action runs on mSearchContext when the button is clicked
class DialogClickHandler(val mSearchContext: Any, val mMixId: Int) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		// Any id outside 0 to 3, negative ones included, falls to the else branch. That branch
		// expects an androidx Fragment, and requireContext throws if the fragment is detached.
		when (mMixId) {
			0 -> {
				val activity = mSearchContext as BaseSearchActivity<*, *>
				dialog.dismiss()
				SubscriptionActivity.start(activity, false)
			}
			1 -> {
				val fragment = mSearchContext as BaseCreateFragment<*, *>
				dialog.dismiss()
				(fragment.presenter as BaseCreateFragment2<*, *>).refreshTrackList()
			}
			2 -> {
				val activity = mSearchContext as MainActivity
				dialog.dismiss()
				(activity.presenter as MainPresenter).openOnboarding()
			}
			3 -> {
				val context = mSearchContext as Context
				dialog.dismiss()
				SubscriptionActivity.start(context, false)
			}
			else -> {
				val fragment = mSearchContext as ClickmixesFragment
				dialog.dismiss()
				SubscriptionActivity.start(fragment.requireContext(), false)
			}
		}
	}
}
