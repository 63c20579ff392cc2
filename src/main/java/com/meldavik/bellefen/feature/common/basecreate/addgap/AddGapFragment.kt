/*
 * Shows the screen for inserting a timed gap into a track list: the user picks one of three gap
 * lengths and confirms with the add button. Clicks on the three options go to the presenter as
 * codes 1, 2 or 3, and selectGap reads the same codes to mark one option. The parentCategory
 * argument is read in onCreate to build the list adapter. It is read again in onViewCreated to
 * pick the music or comedy colors and the add button's label. Only ordinals 1 and 2 get through
 * onViewCreated; any other ordinal ends in a RuntimeException.
 */
package com.meldavik.bellefen.feature.common.basecreate.addgap

import app.analytics.AnalyticsDispatcher
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.core.ui.BaseTextView
import app.core.ResourceHelper
import gap.AddGapAdapter
import gap.AddGapPresenter
import gap.AddGapView
import styling.ViewColorHelper
import views.createLinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration

@FragmentWithArgs
class AddGapFragment : BaseFragment<AddGapView, AddGapPresenter>(), AddGapView {

    /**
     * Filled from the fragment arguments, and it must already be set when onCreate passes it to
     * the adapter.
     */
    @Arg
    lateinit var parentCategory: MainCategory
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it to the gap list.
     */
    lateinit var adapter: AddGapAdapter

    override fun getLayoutId(): Int = R.layout.fragment_add_gap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AddGapAdapter(parentCategory, presenter)
        AnalyticsDispatcher.reset()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(R.string.gap_title)
    }

    // gap: 1 = 3 sec, 2 = 5 sec, 3 = 10 sec
    override fun selectGap(gap: Int) {
        // All three options are cleared first so that at most one stays selected. A code other
        // than 1, 2 or 3 returns early and leaves none selected.
        requireView().findViewById<LinearLayout>(R.id.ll_gap_3_sec)!!.isSelected = false
        requireView().findViewById<LinearLayout>(R.id.ll_gap_10_sec)!!.isSelected = false
        requireView().findViewById<LinearLayout>(R.id.ll_gap_5_sec)!!.isSelected = false
        val targetView: View
        when (gap) {
            1 -> targetView = requireView().findViewById<LinearLayout>(R.id.ll_gap_3_sec)!!
            2 -> targetView = requireView().findViewById<LinearLayout>(R.id.ll_gap_5_sec)!!
            3 -> targetView = requireView().findViewById<LinearLayout>(R.id.ll_gap_10_sec)!!
            else -> return
        }
        targetView.isSelected = true
    }

    @OnClick(R.id.btn_add)
    fun onAddGapButtonClicked() {
        // Only forwards to the presenter; this fragment keeps no gap length of its own.
        presenter.addGap()
    }

    /**
     * The handlers are declared in the order 5, 3, 10 seconds, but the codes follow gap length, so
     * this option sends 2.
     */
    @OnClick(R.id.ll_gap_5_sec)
    fun on5SecClicked() {
        presenter.setGapLength(2)
    }

    @OnClick(R.id.ll_gap_3_sec)
    fun on3SecClicked() {
        presenter.setGapLength(1)
    }

    @OnClick(R.id.ll_gap_10_sec)
    fun on10SecClicked() {
        presenter.setGapLength(3)
    }

    /**
     * The presenter takes no arguments, so parentCategory is not handed to it here.
     */
    override fun createPresenter(): AddGapPresenter {
        return AddGapPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styling is chosen by the enum ordinal, not the constant name. Ordinal 0 throws, 1
        // applies the music color and drawables, and 2 the comedy ones. Any higher ordinal skips
        // styling here but throws below when the button label is chosen.
        when (parentCategory.ordinal) {
            0 -> throw RuntimeException("Should not be here")
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_gap_3_sec)!!.setBackgroundResource(R.drawable.ripple_gap_option_music)
                // Each applyColorAndGetView call gets the color, one view and the id of the next
                // view in the chain. Its result is cast to the type of the view with that id, so
                // this step yields the 3 sec label and the next yields the 5 sec row, whose
                // background is then set.
                val gap3SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_3_sec)!!, this, R.id.tv_gap_3_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    gap3SecLabel, this, R.id.ll_gap_5_sec
                ) as LinearLayout).setBackgroundResource(R.drawable.ripple_gap_option_music)
                val gap5SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_5_sec)!!, this, R.id.tv_gap_5_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    gap5SecLabel, this, R.id.ll_gap_10_sec
                ) as LinearLayout).setBackgroundResource(R.drawable.ripple_gap_option_music)
                // The chain ends at the add button, which gets the music button background instead
                // of a ripple.
                val gap10SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_10_sec)!!, this, R.id.tv_gap_10_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_music_4,
                    gap10SecLabel, this, R.id.btn_add
                ) as BaseButton)
                        .setBackgroundResource(R.drawable.bg_btn_music)
            }
            // Mirrors the music branch with the comedy color and drawables. The 3 sec row's ripple
            // is set directly because no earlier step in the chain returns that row.
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_gap_3_sec)!!.setBackgroundResource(R.drawable.ripple_gap_option_comedy)
                val gap3SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_comedy_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_3_sec)!!, this, R.id.tv_gap_3_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_comedy_4,
                    gap3SecLabel, this, R.id.ll_gap_5_sec
                ) as LinearLayout).setBackgroundResource(R.drawable.ripple_gap_option_comedy)
                val gap5SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_comedy_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_5_sec)!!, this, R.id.tv_gap_5_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_comedy_4,
                    gap5SecLabel, this, R.id.ll_gap_10_sec
                ) as LinearLayout).setBackgroundResource(R.drawable.ripple_gap_option_comedy)
                val gap10SecLabel = ViewColorHelper.applyColorAndGetView(
                    ResourceHelper, R.color.color_comedy_4,
                    requireView().findViewById<BaseTextView>(R.id.tv_gap_10_sec)!!, this, R.id.tv_gap_10_sec_label
                ) as BaseTextView
                (ViewColorHelper.applyColorAndGetView(
                    ResourceHelper,
                    R.color.color_comedy_4, gap10SecLabel, this, R.id.btn_add
                ) as BaseButton).setBackgroundResource(R.drawable.bg_btn_comedy)
            }
        }

        // The adapter built in onCreate gets a vertical divider drawn with
        // line_divider_digital_album and a layout manager from createLinearLayoutManager.
        val rvGapList = requireView().findViewById<RecyclerView>(R.id.rv_gap_list)!!
        rvGapList.adapter = adapter
        rvGapList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply { setDrawable(resources.getDrawable(R.drawable.line_divider_digital_album, null)) })
        createLinearLayoutManager(rvGapList)
        (requireView().findViewById<View>(R.id.btn_add)!! as BaseButton).setText(
            ResourceHelper.getString(
                when (parentCategory.ordinal) {
                    // Example: ordinal 1 gives add_gap_music and ordinal 2 gives
                    // add_gap_clickmixed; ordinal 0 has already thrown above.
                    1 -> R.string.add_gap_music
                    2 -> R.string.add_gap_clickmixed
                    else -> throw RuntimeException("should not be here")
                }
            )
        )
    }
}
