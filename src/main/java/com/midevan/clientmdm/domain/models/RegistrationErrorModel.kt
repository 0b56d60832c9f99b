/*
 * Carries a nullable error text and whether the registration may be aborted.
 */
package com.midevan.clientmdm.domain.models

data class RegistrationErrorModel(
    val error: String?,
    val isAbortAllow: Boolean,
)
