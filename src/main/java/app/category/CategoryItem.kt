package app.category

/** A catalogue category as the filters show it: its label, and whether the list is narrowed to it. */
data class CategoryItem(val name: String, var selected: Boolean)
