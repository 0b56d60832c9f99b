/*
 * Describes storage space in bytes, with an encryption status that defaults to null.
 */
package com.midevan.clientmdm.domain.models

import com.midevan.clientmdm.domain.enums.EncryptionStatus

data class MemoryInfoModel(
    val availableSizeInBytes: Long,
    val totalSizeInBytes: Long,
    val encryptionStatus: EncryptionStatus? = null
)
