/*
 * Holds descriptive data about one application. Every field is nullable or defaults to zero or
 * false, so partial records can be built.
 */
package com.midevan.clientmdm.domain.models

data class ApplicationInfoModel (
    val applicationName: String? = null,
    val identifier: String? = null,
    val version: String? = null,
    val versionCode : Long = 0L,
    val bundleSize: Long = 0,
    val isEnabled: Boolean = false,
    val isSystem: Boolean = false,
    val configuration: String? = null,
    val isKnox: Boolean = false,
    val originalIdentifier: String? = null,
)
