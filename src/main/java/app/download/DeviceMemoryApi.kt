/*
 * Reports storage space and storage encryption state for the device. getMemoryInfo measures the
 * data partition and the primary external storage path with StatFs, then either reports the data
 * partition alone or sums the two. getLastMemoryInfo reports a removable volume on its own, but
 * only when one is found and it appears distinct from primary storage. getMemoryStatus maps
 * DevicePolicyManager's encryption code onto EncryptionStatus, and getMemoryInfo attaches that
 * status to its result.
 */
package app.download

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.helper.PasswordPolicyManager
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.MemoryInfoModel
import com.midevan.clientmdm.domain.enums.EncryptionStatus
import logging.ErrorLogger2
import logging.VerboseLogger
import java.io.File

class DeviceMemoryApi(
    private val context: Context,
    private val filesApi: StorageLocator,
    private val logVerbose: VerboseLogger,
    private val logErrorWithException: ErrorLogger2
): MemoryMonitor {

    /**
     * Both paths are measured before the branch, but only the merged branch uses the external
     * figures. For example, data with 10 GB free of 50 GB and external storage with 2 GB free of 8
     * GB become 12 GB free of 58 GB.
     */
    override fun getMemoryInfo(): MemoryInfoModel {
        val externalPath = filesApi.getExternalStoragePath()
        val emulatedMemoryInfo = getMemoryInfoForPath(externalPath)
        val internalMemoryInfo = getMemoryInfoForPath(Environment.getDataDirectory().absolutePath)

        // Non-removable, non-emulated external storage is counted together with the data partition
        val memoryInfo = if (Environment.isExternalStorageRemovable()
                || externalPath.contains("emulated")
        ) {
            // copy keeps the data partition's sizes and replaces only the encryption status.
            internalMemoryInfo.copy(encryptionStatus = getMemoryStatus())
        } else {
            val mergedMemoryInfo = MemoryInfoModel(
                internalMemoryInfo.availableSizeInBytes + emulatedMemoryInfo.availableSizeInBytes,
                internalMemoryInfo.totalSizeInBytes + emulatedMemoryInfo.totalSizeInBytes,
                getMemoryStatus(),
            )
            mergedMemoryInfo
        }
        logVerbose.log("MemoryApi.getInternalMemoryInfo()=${memoryInfo}")
        return memoryInfo
    }

    override fun isLowMemory(): Boolean {
        return getMemoryStatus() == EncryptionStatus.ALREADY_ENCRYPTED
    }

    /**
     * If getting the service or reading the status throws, the failure is logged and a fallback
     * code goes through the same mapping. Any code not listed below ends as NOT_SUPPORTED.
     */
    override fun getMemoryStatus(): EncryptionStatus {
        var value: Int
        try {
            val mDPM = context.getSystemService(Context.DEVICE_POLICY_SERVICE)
                    as DevicePolicyManager
            value = mDPM.storageEncryptionStatus
        } catch (e: Exception) {
            value = 0
            logErrorWithException.log(R.string.error_password, e)
        }
        val status: EncryptionStatus = when (value) {
            // Encryption that is still activating is reported the same as encryption that is
            // already active.
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER,
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE,
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING,
            -> {
                EncryptionStatus.ALREADY_ENCRYPTED
            }
            DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE -> EncryptionStatus.AVAILABLE
            // Storage is encrypted with the default key, so the result depends on the password
            // policy: a valid password gives NO_PASSWORD_AT_BOOT, otherwise NO_PASSWORD.
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY -> {
                if (PasswordPolicyManager.isPasswordValid(context)) {
                    EncryptionStatus.NO_PASSWORD_AT_BOOT
                } else {
                    EncryptionStatus.NO_PASSWORD
                }
            }
            DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED -> {
                EncryptionStatus.NOT_SUPPORTED
            }
            else -> EncryptionStatus.NOT_SUPPORTED
        }
        logVerbose.log("MemoryApi.getEncryptionStatus()=${status}")
        return status
    }

    /**
     * Returns null when no removable path is found. A found volume is also dropped when primary
     * storage is not removable and both totals match, as with a 64 GB primary and a 64 GB
     * removable path, which are treated as one volume.
     */
    override fun getLastMemoryInfo(): MemoryInfoModel? {
        val externalSdPath = filesApi.getRemovableStoragePath()
        val emulatedMemoryInfo = getMemoryInfoForPath(filesApi.getExternalStoragePath())
        val memoryInfo = if (externalSdPath != null) {
            val sdMemoryInfo = getMemoryInfoForPath(externalSdPath)
            if (Environment.isExternalStorageRemovable()
                || emulatedMemoryInfo.totalSizeInBytes != sdMemoryInfo.totalSizeInBytes
            ) {
                MemoryInfoModel(
                    sdMemoryInfo.availableSizeInBytes,
                    sdMemoryInfo.totalSizeInBytes,
                )
            } else {
                null
            }
        } else {
            null
        }
        logVerbose.log("MemoryApi.getInternalMemoryInfo()=${memoryInfo}")
        return memoryInfo
    }

    /**
     * availableBytes counts only the space this app can use, so it can be lower than the free
     * space on the volume.
     */
    fun getMemoryInfoForPath(path: String): MemoryInfoModel {
        val stat = StatFs(File(path).absolutePath)
        val fullMemorySize = MemoryInfoModel(stat.availableBytes, stat.totalBytes)
        return fullMemorySize
    }
}
