/*
 * Runs the server command that aborts an ongoing migration through MigrationManager, labelling the
 * abort with the server_command string resource, and reports Success or Error on one result
 * message.
 */
package commands;

import android.content.Context;

import com.midevan.clientmdm.R;
import app.helper.MigrationManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.core.AppLogger;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import org.jetbrains.annotations.NotNull;
import device.policy.PolicyAdapter;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;

public final class CancelMigrationCommand extends BaseRequest {
    public CancelMigrationCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, the comment argument is dropped and null is used instead.
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public CancelMigrationCommand(@NotNull String id, String comment) {
        super(RemoteCommand.CancelMigration, id, comment);
        this.setEnabled(true);
    }

    @Override
    @NotNull
    protected CommandResult performAction(@NotNull Context context, PolicyAdapter policyAdapter) {

        Intrinsics.checkNotNullParameter(context, "context");

        CommandResultMessage result = new CommandResultMessage(context, this.getId(), this.getType());

        try {
            MigrationManager migrationManager = MigrationManager.instance;
            String activity = context.getString(R.string.server_command);
            Intrinsics.checkNotNullExpressionValue(activity, "getString(...)");
            // The localised resource text is passed as the activity responsible for the abort.
            migrationManager.abortMigration(context, activity);
            result.setResultCode((ActionResult) ActionResult.Success);
        } catch (Exception e) {
            AppLogger.logException(context, e);
            // On failure the same result object is kept: it is marked Error and carries the
            // exception, rather than being replaced by an ErrorResultMessage.
            result.setResultCode((ActionResult) ActionResult.Error);
            result.setException(e);
        }

        return (CommandResult) result;
    }


}
