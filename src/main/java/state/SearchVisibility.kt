package state

/**
 * The toolbar's search: hidden, the search icon, or the expanded search field.
 */
enum class SearchVisibility {
    /**
     * NONE hides search entirely; ICON shows only the button that opens the field.
     */
    NONE,
    ICON,
    FULL
}
