/*
 * Starts a device-user logout on request from the server by launching a logout screen, and makes
 * sure only one logout runs at a time. The request's id is saved in the app's data store as a
 * marker before the screen is started, and the same id goes into the intent. A second request that
 * arrives while the marker is set gets an "already executed" error instead of a new logout.
 */
package commands;

import android.content.Context;
import android.content.Intent;

import app.core.AppLogger;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.activities.LogoutActivity;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutAndroidUserRequest extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public LogoutAndroidUserRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public LogoutAndroidUserRequest(String id, String comment) {
        super(RemoteCommand.LogoutAndroidUser, id, comment);
    }

    @Override // commands.BaseRequest
    protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        boolean noLogoutPending;
        ErrorResultMessage errorResult;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // A new logout is started only when the stored logout command id is empty. Any other
            // stored value sends the request down the error branch.
            noLogoutPending = Intrinsics.areEqual("", AppDataStore.INSTANCE.getLogoutUserCommandId());
            if (noLogoutPending) {
                // The id is stored before the activity starts. This way a request that arrives
                // during the logout already sees a pending id.
                AppDataStore.INSTANCE.setLogoutUserCommandId(getId());
                Context baseContext = context.getApplicationContext();
                Intent intent = new Intent(baseContext, LogoutActivity.class);
                intent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the caller may not be an activity
                // context, such as the worker thread's context. CLEAR_TOP reuses an existing
                // LogoutActivity instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logoutFromServer", getId());
                context.startActivity(intent);
                errorResult = null;
            } else {
                String string = context.getString(R.string.cmd_notif_logout_already_executed);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                errorResult = new ErrorResultMessage(context, this, string);
            }
            // The last executed command is recorded in both branches, even when the logout was
            // refused as already running.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return errorResult;
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
            return new ErrorResultMessage(context, this, ex);
        }
    }
}
