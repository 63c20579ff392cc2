package com.meldavik.bellefen.feature.onboarding.devices

import android.os.Bundle
import android.os.Parcelable
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R
import deviceauth.DeviceAuthAdapter
import deviceauth.DeviceAuthPresenter
import kotlinx.android.synthetic.main.activity_device_auth.*
import mvp.BasePresenter
import app.util2.Utils

class DeviceAuthActivity : BaseActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    private val adapter = DeviceAuthAdapter(presenter as DeviceAuthPresenter)

    override fun getLayoutId() = R.layout.activity_device_auth

    override fun createPresenter(): BasePresenter = DeviceAuthPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceAuthRecyclerView.adapter = adapter
        Utils.createLinearLayoutManager(deviceAuthRecyclerView)
        // If the "extra_devices" extra is missing, an empty list is used, so the adapter always
        // gets a non-null list.
        val deviceList =
            intent.getParcelableArrayListExtra<Parcelable>("extra_devices") ?: arrayListOf()
        adapter.setItems(deviceList)
    }
}
