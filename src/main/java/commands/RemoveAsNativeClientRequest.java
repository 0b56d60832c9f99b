/*
 * Removes the ActiveSync account stored as the native client, through the policy adapter. The
 * result starts as a success message and is replaced by an error message on each failure path. On
 * success, the stored account and email are cleared.
 */
package commands;

import android.content.Context;

import app.activesync.ActiveSyncConfiguration;
import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request removes the native ActiveSync client account.
 */
public final class RemoveAsNativeClientRequest extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public RemoveAsNativeClientRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public RemoveAsNativeClientRequest(String id, String comment) {
        super(RemoteCommand.RemoveASNativeClient, id, comment);
        setEnabled(true);
    }


    @Override
    public CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string;
        // This success message is returned only when the adapter reports code 1. Every other path
        // swaps it for an ErrorResultMessage.
        CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveASNativeClient);
        try {
            String activeSyncAccount = AppDataStore.INSTANCE.getNativeActiveSyncClient();
            // An empty stored account name skips the adapter call and gives the "no previous
            // account" error.
            if (activeSyncAccount.length() > 0) {
                ActiveSyncConfiguration config = new ActiveSyncConfiguration(activeSyncAccount);
                // runRequest passes a null adapter when DevicePolicyFactory selects none. In that
                // case this check throws, and the catch below turns the exception into an error
                // result.
                Intrinsics.checkNotNull(clientPolicy);
                int errorCode = clientPolicy.getAppSettingType(config);

                // Code 1 is the only success value. Clearing both stored values means a repeated
                // request then takes the no-account path.
                if (errorCode == 1) {
                    AppDataStore.INSTANCE.setNativeActiveSyncClient("");
                    AppDataStore.INSTANCE.setActiveSyncEmail("");
                    result.setResultCode(ActionResult.Success);
                    AppLogger.logDebug(context, "AS Client removed");
                } else {
                    // Codes -3 to 0 each map to their own message. Any other value, for example 2
                    // or -4, falls to the default and reports the sync-failed message.
                    switch (errorCode) {
                        case -3:
                            string = context.getString(R.string.error_busy);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            break;
                        case -2:
                            string = context.getString(R.string.not_found_error);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            break;
                        case -1:
                            string = context.getString(R.string.ActiveSync_GeneralError);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            break;
                        case 0:
                            string = context.getString(R.string.ActiveSync_ForwardFailed);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            break;
                        default:
                            string = context.getString(R.string.ActiveSync_SyncFailed);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            break;
                    }
                    AppLogger.logDebug(context, "AS client remove failed : " + string);
                    result = new ErrorResultMessage(context, this, string);
                }
            } else {
                AppLogger.logDebug(context, "AS client remove failed : No previous account");
                String string2 = context.getString(R.string.as_client_settings_prev_no_account);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                result = new ErrorResultMessage(context, this, string2);
            }
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
            // Any exception, including the null-adapter check above, is logged and returned as an
            // error result that wraps it.
            result = new ErrorResultMessage(context, this, ex);
        }
        return result;
    }
}
