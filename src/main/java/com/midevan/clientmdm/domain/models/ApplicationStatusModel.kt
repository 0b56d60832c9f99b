/*
 * Pairs an application with its lifecycle state, whether it came from the back office, and
 * optional error text; toString gives a one-line log label.
 */
package com.midevan.clientmdm.domain.models

data class ApplicationStatusModel(val application: ApplicationModel, val isFromBackOffice: Boolean, val state: State, val error: String? = null) {

  override fun toString() = "'${application.applicationName}' (${application.packageName}, ${application.versionName}) $state"

  enum class State { DOWNLOAD_ERROR, DOWNLOADED, DOWNLOADING, INSTALL_ERROR, INSTALLED, INSTALLING, REMOVE_ERROR, REMOVED, REMOVING }

}
