package app.core

// Absolute path of the application's private files directory.
val privateFilesDirPath: String = app.mvp.AppHost.instance.applicationContext.filesDir.absolutePath
