package app.categories

/** The categories a list shows and what a tap on one does. */
interface CategoryCallbacks {
    val categoryItems: List<CategoryListItem>

    fun onCategoryClick(categoryUIModel: CategoryListItem)
}
