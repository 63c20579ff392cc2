package parentcategory

/** A presenter of the add-tracks host's clickmix category search that takes the typed query (no such search page is in this version). */
interface ParentCategoryPresenter {
    fun setSearchQuery(query: String)
}
