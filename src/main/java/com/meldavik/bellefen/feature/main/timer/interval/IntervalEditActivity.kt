/*
 * Shows one stored interval for editing. The interval's id arrives in the "extra_interval" intent
 * extra, its row is read from the interval timer queries, and `TimerInterval.fromRecord` turns the
 * row into the object handed to `IntervalEditAdapter`. Both `onCreate` and `onResume` hide the
 * keyboard and the dialog overlay, so the screen always opens and returns without either showing.
 * Back and close both just finish the activity.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.FragmentContainerActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.ui.BaseButton
import app.timer.list.IntervalEditAdapter
import app.ui.base.MvpView
import app.timer.IntervalTimerInterval
import app.timer2.TimerInterval
import presenters.TimerListPresenter
import views.createLinearLayoutManager
import views.postResizeDp

class IntervalEditActivity : FragmentContainerActivity<MvpView, TimerListPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_interval_edit

    override val containerId: Int
        get() = R.id.container

    override fun createPresenter(): TimerListPresenter {
        return TimerListPresenter()
    }

    /**
     * Loaded on first access, which is the adapter creation in `onCreate`. It then stays the same
     * object for the life of this activity instance. A missing extra fails at the `!!`, and
     * `executeAsOne` fails if no single row matches the id.
     */
    private val intervalLazy: TimerInterval by lazy {
        val slug = intent.getStringExtra("extra_interval")!!
        val intervalRecord: IntervalTimerInterval =
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.intervalById(slug)
                .executeAsOne()
        TimerInterval.fromRecord(intervalRecord)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val btn_back: BaseButton = findViewById(R.id.button_back)!!
        postResizeDp(btn_back, 10f)

        val listview: RecyclerView = findViewById(R.id.detailsList)!!

        listview.adapter = IntervalEditAdapter(this, intervalLazy)
        createLinearLayoutManager(listview)

        hideKeyboard()
        hideOverlay()
    }

    /**
     * `dialog_container` is taken out of layout with GONE rather than INVISIBLE. A hidden overlay
     * therefore takes no space and cannot catch touches.
     */
    fun hideOverlay(){
        val dialog_container: ConstraintLayout = findViewById(R.id.dialog_container)!!
        dialog_container.visibility = View.GONE
    }

    @OnClick
    fun onClose() {
        finish()
    }

    @OnClick
    fun onBack() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        hideKeyboard()
        hideOverlay()
    }

    companion object {

        const val defaultValue = 0

    }
}
