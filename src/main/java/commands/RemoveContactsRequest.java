package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.ContactHelper;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request removes all contacts on the device.
 */
public final class RemoveContactsRequest extends BaseRequest {

    public RemoveContactsRequest(String id, String comment) {
        // The request type passed to the base is LockDevice while the result message uses
        // RemoveContacts; getType(), and so the stored last executed command, reports LockDevice.
        super(RemoteCommand.LockDevice, id, comment);
    }

    @Override
    public CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveContacts);
        try {
            // Start remove contacts
            ContactHelper.INSTANCE.deleteAllContacts(context);

            // Success is set only after every contact is deleted; any exception turns into an
            // error result and the last command is not recorded.
            result.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return result;

        } catch (Exception ex) {
            AppLogger.logException(context, ex);
            return new ErrorResultMessage(context, this, ex);
        }
    }

}
