/*
 * Deletes every contact on the device through ContactHelper and reports the outcome as a command
 * result. Success is returned only when the deletion call returns normally. Any exception is
 * logged and wrapped in an error message.
 */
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request removes all contacts on the device.
 */
public final class RemoveContactsRequest extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public RemoveContactsRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public RemoveContactsRequest(String id, String comment) {
        super(RemoteCommand.RemoveContacts, id, comment);
    }

    @Override
    public CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The result is built up front, tied to this request's id. It is returned only on the
        // success path.
        CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveContacts);
        try {
            // Start remove contacts
            ContactHelper.instance.deleteAllContacts(context);

            result.setResultCode(ActionResult.Success);
            // The last executed command is stored only after the deletion finished without an
            // exception.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return result;

        } catch (Exception ex) {
            AppLogger.logException(context, ex);
            return new ErrorResultMessage(context, this, ex);
        }
    }

}
