/*
 * Reports data consumption figures. performAction reads them from DataPlanDatabase, puts them in a
 * DataVolumeStatusCommand message marked Success and records the command as last executed. A
 * failure while reading is logged and returned as an ErrorResultMessage.
 */
package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.DataPlanDatabase;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.DataVolumeStatusCommand;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetDataVolumeStatusCommand extends BaseRequest {
    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public GetDataVolumeStatusCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public GetDataVolumeStatusCommand(String str, String str2) {
        super(RemoteCommand.GetDataVolumeStatus, str, str2);
        // There is no setEnabled call here, so the flag keeps BaseRequest's initial value.
        Intrinsics.checkNotNullParameter(str, "id");
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Built before the try, so an exception from this constructor is not caught here and
        // propagates to the caller.
        DataVolumeStatusCommand dataVolumeStatusCommand = new DataVolumeStatusCommand(context, getId());
        try {
            dataVolumeStatusCommand.setVolumes(DataPlanDatabase.Companion.getDataConsumptions(context));
            dataVolumeStatusCommand.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return dataVolumeStatusCommand;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }
}
