/*
 * Runs the onboarding screen: a view pager of intro pages with a page indicator, plus buttons that
 * open sign-in or sign-up. The presenter's timer is started in onCreate, and the presenter is
 * marked paused in onPause and unpaused in onResume. goToNextPage moves the pager forward one
 * page. start() opens this screen as the root of a fresh task.
 */
package com.meldavik.bellefen.feature.onboarding.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import butterknife.OnClick
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity
import kotlinx.android.synthetic.main.activity_onboarding.*
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingPresenter

class OnboardingActivity : BaseActivity<OnboardingActivity, OnboardingPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_onboarding

    private val pagerAdapter: OnboardingPagerAdapter

    init {
        // Runs at construction, before onCreate, and takes its pages from the shared companion
        // list.
        pagerAdapter = OnboardingPagerAdapter(pageImages, supportFragmentManager)
    }

    @OnClick
    fun onLogInButtonClicked() {
        startActivity(Intent(this, SignInActivity::class.java))
    }

    @OnClick
    fun onSignUpButtonClicked() {
        startActivity(Intent(this, SignUpActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The clicks are wired by hand here, and the !! throws if the layout lacks either button.
        findViewById<View>(R.id.buttonLogIn)!!.setOnClickListener { onLogInButtonClicked() }
        findViewById<View>(R.id.buttonSignUp)!!.setOnClickListener { onSignUpButtonClicked() }
        (presenter as OnboardingPresenter).startTimer()
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(OnboardingPageChangeListener(this))
        // The indicator is bound last, after the pager has its adapter and page listener.
        pageIndicatorView.setViewPager(viewPager)
    }

    override fun createPresenter(): OnboardingPresenter {
        return OnboardingPresenter()
    }

    fun goToNextPage() {
        // With three pages and current at 2, the next item becomes 0; at 1 it becomes 2.
        val current = viewPager.currentItem
        // Wraps from the last page back to the first.
        viewPager.currentItem = if (current == pagerAdapter.count - 1) 0 else current + 1
    }

    /**
     * Only flags the presenter as paused; the timer started in onCreate is not stopped here.
     */
    override fun onPause() {
        super.onPause()
        (presenter as OnboardingPresenter).setPaused(true)
    }

    override fun onResume() {
        super.onResume()
        (presenter as OnboardingPresenter).setPaused(false)
    }

    companion object {
        private val pageImages = arrayListOf(R.drawable.album_art_as_background)

        fun start(activity: Activity) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops the caller's whole task, so Back cannot return to the
            // screens that led here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            // The new screen fades in while the outgoing one uses the wait animation.
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.wait)
        }
    }
}
