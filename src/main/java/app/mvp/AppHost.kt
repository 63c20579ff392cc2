/*
 * Application base that stores itself in a static instance on creation.
 */
package app.mvp

import android.app.Application

abstract class AppHost : Application() {

    companion object {
        lateinit var instance: AppHost
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
