package app.mymusic

import androidx.viewpager.widget.ViewPager

/** Page changes of the My Music pager; pages turn only from the tabs (MyMusicTabListener). */
class MyMusicPageListener : ViewPager.SimpleOnPageChangeListener()
