package state

/**
 * The toolbar's navigation button: none, the drawer menu, or back.
 */
enum class NavigationVisibility {
    /**
     * NONE shows no navigation button at all, not even back.
     */
    NONE,
    MENU,
    BACK
}
