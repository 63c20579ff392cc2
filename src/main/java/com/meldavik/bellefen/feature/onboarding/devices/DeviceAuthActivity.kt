/*
 * Lists the devices handed over in the launching intent under "extra_devices" in a vertical
 * RecyclerView. Its adapter is built around the presenter and filled once in onCreate.
 */
package com.meldavik.bellefen.feature.onboarding.devices

import android.os.Bundle
import android.os.Parcelable
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R
import deviceauth.DeviceAuthAdapter
import deviceauth.DeviceAuthPresenter
import kotlinx.android.synthetic.main.activity_device_auth.*
import androidx.recyclerview.widget.LinearLayoutManager

class DeviceAuthActivity : BaseActivity<DeviceAuthActivity, DeviceAuthPresenter>() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Built lazily, so the presenter is read only on first use in onCreate, after super.onCreate
     * has run.
     */
    private val adapter by lazy { DeviceAuthAdapter(presenter as DeviceAuthPresenter) }

    override fun getLayoutId(): Int = R.layout.activity_device_auth

    override fun createPresenter(): DeviceAuthPresenter = DeviceAuthPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceAuthRecyclerView.adapter = adapter
        deviceAuthRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A missing extra falls back to an empty list, so the screen shows no rows instead of
        // failing.
        val deviceList =
            intent.getParcelableArrayListExtra<Parcelable>("extra_devices") ?: arrayListOf()
        adapter.setItems(deviceList)
    }
}
