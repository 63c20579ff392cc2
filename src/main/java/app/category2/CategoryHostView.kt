package app.category2

/** A screen that hosts category lists and opens what they route to. */
interface CategoryHostView : CategoryListView
