/*
 * Handles the remote reboot command. It asks the device policy service to reboot only on API level
 * N or higher when the app is a complete device owner, and otherwise reports a permission error.
 * Every outcome, including caught exceptions, is written into the one CommandResultMessage that is
 * returned.
 */
package commands

import android.content.Context
import android.os.Build
import app.core.AppLogger
import app.dataplan.type.ActionResult
import app.dataplan.type.RemoteCommand
import app.devicepolicy2.DeviceOwnerChecker
import app.mdm.message.CommandResult
import app.mdm.message.CommandResultMessage
import com.midevan.clientmdm.R
import device.policy.PolicyAdapter
import com.midevan.clientmdm.receivers.DeviceAdminReceiver

class RebootAction(id: String, comment: String? = null): BaseRequest(RemoteCommand.RebootDevice, id, comment)
{
    /** Default-argument bridge for MdmXmlParser (Java): bit 2 of mask drops the comment. */
    constructor(id: String, comment: String?, mask: Int, marker: Any?) : this(id, if ((mask and 2) != 0) null else comment)

    init
    {
        isEnabled = true;
    }

    override fun performAction(context: Context, policy: PolicyAdapter?): CommandResult
    {
        val result = CommandResultMessage(context, id, type)

        try {
            // Both conditions must hold; if either is false, no reboot is attempted and a
            // localized permission message is returned as an error.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && DeviceOwnerChecker.isCompleteDeviceOwner(context))
            {
                val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as android.app.admin.DevicePolicyManager;
                val name = android.content.ComponentName(context, DeviceAdminReceiver::class.java);
                dpm.reboot(name);
                result.resultCode = ActionResult.Success;
            } else
            {
                result.resultCode = ActionResult.Error;
                result.setException(Exception(context.getString(R.string.Command_Reboot_Permission_Missing)));
            }
        } catch (e: IllegalStateException)
        {
            // This handler comes before the general Exception handler, so an IllegalStateException
            // gets its own localized message instead of the raw exception.
            AppLogger.logException(context, e);
            result.resultCode = ActionResult.Error;
            result.setException(Exception(context.getString(R.string.Command_Reboot_Permission_Missing_Not_Supported)));
        } catch (e: Exception)
        {
            // Any other failure is logged and returned with the original exception attached.
            AppLogger.logException(context, e);
            result.resultCode = ActionResult.Error;
            result.setException(e);
        }
        return result;
    }
}
