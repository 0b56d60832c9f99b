/*
 * Immutable record of a connected user's first name, last name and email.
 */
package com.midevan.clientmdm.domain.models

data class ConnectedUserModel(
    val userFirstname: String,
    val userLastname: String,
    val userEmail: String
) {
    /**
     * Trim removes the joining space when either name part is empty.
     */
    val userName: String
        get() = "$userFirstname $userLastname".trim()
}
