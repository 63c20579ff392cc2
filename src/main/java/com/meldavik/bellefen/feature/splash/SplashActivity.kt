package com.meldavik.bellefen.feature.splash

import android.content.Intent
import app.splash.SplashPresenter
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R

/**
 * The launcher: SplashPresenter decides where the app goes from here.
 */
class SplashActivity : BaseActivity<SplashActivity, SplashPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun createPresenter(): SplashPresenter = SplashPresenter()

    // DeviceAuthActivity was started for request 123; whatever it answers, the splash moves on.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) {
            presenter.openNextScreen()
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
