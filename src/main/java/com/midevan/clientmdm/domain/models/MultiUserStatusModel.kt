/*
 * Derives login flags from multi-user mode and the logged user name, computed once at
 * construction.
 */
package com.midevan.clientmdm.domain.models

data class MultiUserStatusModel(
    val isMultiUser: Boolean,
    val loggedUser: String
) {
    val isLogged: Boolean = loggedUser.isNotEmpty()
    /**
     * True only when multi-user mode is on and loggedUser is empty.
     */
    val isConnectionNeeded: Boolean = isMultiUser && !isLogged
}
