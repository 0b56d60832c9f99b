package state

/**
 * The toolbar's search field and the text typed in it.
 */
data class DialogState(
    val visibility: SearchVisibility,
    val message: String?
)
