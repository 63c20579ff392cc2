package app.mymusic

import com.meldavik.bellefen.R

/** The label of a My Music list's sort order: 1 name A-Z, 2 name Z-A, 3 date; other orders throw. */
fun getStringResId(sortOrder: Int): Int = when (sortOrder) {
    1 -> R.string.mymusic_sort_name_az
    2 -> R.string.mymusic_sort_name_za
    3 -> R.string.mymusic_sort_date
    else -> throw IllegalArgumentException("sort order $sortOrder")
}
