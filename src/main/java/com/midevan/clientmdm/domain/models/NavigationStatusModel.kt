/*
 * Describes navigation as one immutable value: the page shown first and a flag for each section.
 */
package com.midevan.clientmdm.domain.models

data class NavigationStatusModel(
    val defaultPage: DefaultPage,
    val applications: Boolean,
    val documents: Boolean,
    val shortcuts: Boolean,
    val synchronize: Boolean,
    val logout: Boolean,
    val enrolment: Boolean,
    val status: Boolean,
    val about: Boolean,
    val networkConfiguration: Boolean,
    val networkUsage: Boolean,
    val advanced: Boolean,
    val oldCatalog: Boolean
) {
    /**
     * Each possible start page matches one of the Boolean section flags.
     */
    enum class DefaultPage {
        APPLICATIONS, ENROLMENT, STATUS, OLDCATALOG
    }
}
