package app.ui.base

typealias MvpView = app.mvp.MvpView

typealias MainView = app.mvp.ListParams

typealias BaseViewState = app.mvp.ListParams

// Order matters: the list presenters' helpers read ordinal >= 3 as "view attached" and >= 4 as "view state available".
enum class LifecycleState { Destroyed, Created, ViewDetached, ViewAttached, ViewStateAvailable }
