package app.category

typealias CategoryListItem = app.categories.CategoryListItem

typealias CategoryCallbacks = app.categories.CategoryCallbacks

typealias CategoryAdapter<P> = app.categories.CategoryAdapter<P>
