/*
 * Carries a registration type code and four mutable, non-null strings.
 */
package com.midevan.clientmdm.data.dto.entities

data class RegistrationDataEntity constructor(
    var type: Int,
    var mobileSiteUrl: String,
    var userIdentifier: String,
    var activationCode: String,
    var securityCode: String
)
