package app.grant

import app.devicepolicy.PermissionRepository
import app.result.Outcome

/** Whether missing permissions can be granted without asking the user (device owner). */
class CanGrantPermissionsSilently(private val permissionRepository: PermissionRepository) {
    /**
     * True only when the repository reports the permission granted.
     */
    fun a(): Boolean = permissionRepository.hasPermissionGranted()
}

/** Grants the missing permissions without asking the user; one outcome per permission. */
class GrantMissingPermissionsSilently(private val permissionRepository: PermissionRepository) {
    /**
     * The cast checks no elements; an element that is not an Outcome fails only when it is read as
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    fun a(): List<Outcome> = permissionRepository.permissions as List<Outcome>
}
