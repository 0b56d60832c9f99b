/*
 * Locks the device through a lock service taken from the app's components and returns a command
 * result marked Success or Error.
 */
package commands;

import android.content.Context;

import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.prefs.AppDataStore;
import app.result.Outcome;
import device.policy.PolicyAdapter;
import injection.LockEntryPoint;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request locks the device screen.
 */
public final class LockDeviceCommand extends BaseRequest {

	/** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
	public LockDeviceCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
		this(id, (mask & 2) != 0 ? null : comment);
	}

	public LockDeviceCommand(String id, String comment) {
		super(RemoteCommand.LockDevice, id, comment);
		setEnabled(true);
	}

	@Override
	protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
		Intrinsics.checkNotNullParameter(context, "context");
		// The result is created first so that both outcomes fill the same message; its type is
		// fixed to LockDevice rather than read from getType.
		CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.LockDevice);
		Outcome outcome = ((LockEntryPoint) componentholder.ComponentResolver.getComponent(context.getApplicationContext(), LockEntryPoint.class)).getLockDevice().lock();
		if (outcome instanceof Outcome.Error) {
			result.setResultCode(ActionResult.Error);
			// The error text becomes the message of a new Exception attached to the result;
			// nothing is thrown, so a normal result is still returned and sent.
			result.setException(new Exception(((Outcome.Error) outcome).getError().getMessage().resolve(context)));
		} else {
			result.setResultCode(ActionResult.Success);
			// The last executed command is recorded only when the lock succeeds.
			AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
		}
		return result;
	}
}
