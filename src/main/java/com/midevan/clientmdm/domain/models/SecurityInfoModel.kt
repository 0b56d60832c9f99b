/*
 * Immutable snapshot of device security checks as eight Boolean flags; being a data class,
 * instances compare by value.
 */
package com.midevan.clientmdm.domain.models

data class SecurityInfoModel(
    val isCompromised: Boolean,
    val isRootingAppPresent: Boolean,
    val isDangerousAppDetected: Boolean,
    val isRootingCloakingAppDetected: Boolean,
    val isRomModified: Boolean,
    val isSystemPropertyModified: Boolean,
    val isDangerousBinaryDetected: Boolean,
    val isWritingInDangerousPathAllowed: Boolean
)
