/*
 * Turns off secure kiosk mode through SecureKioskHelper and reports success or failure. The helper
 * returns a message string, and any non-blank text counts as failure and becomes the error text.
 * The policy adapter is passed through unchanged and may be null.
 */
package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.SecureKioskHelper;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request deactivates the secure kiosk mode.
 */
public final class RemoveSecureKioskRequest extends BaseRequest {

	/** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
	public RemoveSecureKioskRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
		this(id, (mask & 2) != 0 ? null : comment);
	}

	public RemoveSecureKioskRequest(String id, String comment) {
		super(RemoteCommand.RemoveSecureKiosk, id, comment);
		setEnabled(true);
	}

	@Override
	public CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
		Intrinsics.checkNotNullParameter(context, "context");
		CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveSecureKiosk);
		try {
			String message = SecureKioskHelper.INSTANCE.deactivateKioskMode(context, clientPolicy);
			// A blank result, either empty or whitespace only, means success. Any other text, such
			// as a helper error string, goes back to the server as the error message.
			if (!kotlin.text.StringsKt.isBlank(message)) {
				result = new ErrorResultMessage(context, this, message);
				// The Error code is set explicitly on the error message before it is returned.
				result.setResultCode(ActionResult.Error);
				return result;
			}
			else {
				result.setResultCode(ActionResult.Success);
				// The last executed command is recorded only on the success branch.
				AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
				return result;
			}
		} catch (Exception ex) {
			AppLogger.logException(context, ex);
			return new ErrorResultMessage(context, this, ex);
		}
	}
}
