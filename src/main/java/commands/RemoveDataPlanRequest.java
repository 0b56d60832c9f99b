/*
 * Clears data-usage tracking by resetting the traffic stats and then deleting the data plan
 * database. Success is reported only when both steps return normally. Any exception is logged and
 * returned as an error result.
 */
package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.DataPlanDatabase;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.DataUsageHelper;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request resets the traffic stats and deletes the data plan database.
 */
public final class RemoveDataPlanRequest extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public RemoveDataPlanRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public RemoveDataPlanRequest(String id, String comment) {
        super(RemoteCommand.RemoveDataPlan, id, comment);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveDataPlan);
        try {
            // Remove traffic reports & DB
            DataUsageHelper.INSTANCE.resetTrafficStats(context);
            // This runs after the stats reset. If the reset throws, the database is left in place
            // and an error is returned.
            DataPlanDatabase.Companion.deleteDatabase(context);

            result.setResultCode(ActionResult.Success);
            // The last executed command is recorded only when both steps succeeded.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return result;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }

}
