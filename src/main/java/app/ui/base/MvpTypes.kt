package app.ui.base

typealias MvpView = app.mvp.MvpView

typealias MainView = app.mvp.ListParams

typealias BaseViewState = app.mvp.ListParams

enum class LifecycleState { Destroyed, Created, ViewAttached, ViewStateAvailable, ViewDetached }
