package state

/**
 * The connected user as the drawer header shows it.
 */
data class UserInfo(
    val userName: String,
    val userEmail: String
)
