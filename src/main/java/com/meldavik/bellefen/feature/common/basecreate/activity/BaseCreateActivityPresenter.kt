package com.meldavik.bellefen.feature.common.basecreate.activity

/** The create screens' host presenter under the name its child presenters use. */
typealias BaseCreateActivityPresenter<V, VS> = bellefen.browse.BaseSearchPresenter<V, VS>
