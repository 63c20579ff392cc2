/*
 * A ViewPager that ignores touch. Both touch callbacks return false, so swipes never move between
 * pages and page changes have to come from code.
 */
package com.meldavik.bellefen.feature.main.mymusic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * Disabled user scroll
 */
class MyMusicViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
