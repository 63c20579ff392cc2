package app.category2

/** The screen that hosts the category pages, as the add-tracks host names it. */
typealias CategoryHostView = CategoryListView
