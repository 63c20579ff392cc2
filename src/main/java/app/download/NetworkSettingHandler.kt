package app.download

class NetworkSettingHandler :
    B7.d_2<Boolean>,
    B7.g_2<Boolean> {
    /**
     * Passes the value through unchanged.
     */
    override fun f(it: Boolean): Boolean = it

    /**
     * true maps to ALL and false to WIFI_ONLY.
     */
    override fun b(it: Boolean) {
        with(
            DownloadSyncManager.fetch,
        ) { a(if (it) k7.j_2.ALL else k7.j_2.WIFI_ONLY) }
    }

    companion object {
        @JvmField
        val networkTypeUpdater = NetworkSettingHandler()

        @JvmField
        val connectedFilter = NetworkSettingHandler()
    }
}
