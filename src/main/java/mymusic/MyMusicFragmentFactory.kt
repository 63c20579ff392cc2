package mymusic

import app.mymusic.MyMusicFragment

/** The My Music tab: albums, clickmixes and playlists. */
class MyMusicFragmentFactory {
    fun create(): MyMusicFragment = MyMusicFragment()
}
