package mdm.vendor

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import app.devicepolicy2.DeviceOwnerChecker

/**
 * The Android device-owner API as a vendor: available to the device owner and to an app holding
 * one of its delegations, managed (it then needs the admin component) only for the device owner.
 * A delegation brings just the features of its scope; VPN, bookmarks and Exchange are not offered.
 */
class DeviceOwnerVendor(private val context: Context) : ExtendedVendor {
    override fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    override fun getVendorName(): String = "Device owner"

    override fun isAvailable(): Boolean = DeviceOwnerChecker.hasDeviceOwnerRights(context)

    override fun isManaged(): Boolean = DeviceOwnerChecker.isCompleteDeviceOwner(context)

    /**
     * Features not listed need full device-owner management; a delegation alone never grants them.
     */
    override fun supportsApi(api: MdmFeature): Boolean = when (api) {
        // A delegated app gets a feature only with the matching scope, for example certificate
        // install for CERTIFICATE.
        MdmFeature.CERTIFICATE -> isManaged() || DeviceOwnerChecker.hasDelegation(context, DevicePolicyManager.DELEGATION_CERT_INSTALL)
        MdmFeature.PERMISSION -> isManaged() || DeviceOwnerChecker.hasDelegation(context, DevicePolicyManager.DELEGATION_PERMISSION_GRANT)
        MdmFeature.APPLICATION_CONFIGURATION -> isManaged() || DeviceOwnerChecker.hasDelegation(context, DevicePolicyManager.DELEGATION_APP_RESTRICTIONS)
        // False even for a full device owner.
        MdmFeature.ACTIVE_SYNC, MdmFeature.BOOKMARK, MdmFeature.VPN -> false
        else -> isManaged()
    }
}
