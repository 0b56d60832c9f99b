package com.midevan.clientmdm.domain.enums

/**
 * Internal storage encryption state, as read from DevicePolicyManager.getStorageEncryptionStatus.
 */
enum class EncryptionStatus {
    ALREADY_ENCRYPTED,
    AVAILABLE,
    NO_PASSWORD,
    NO_PASSWORD_AT_BOOT,
    NOT_SUPPORTED
}
