package app.album

typealias BaseViewHolder = app.ui.base.BaseViewHolder

typealias CategoryListItem = app.categories.CategoryListItem

typealias CategoryAdapter = app.categories.CategoryAdapter<AlbumGridContract>
