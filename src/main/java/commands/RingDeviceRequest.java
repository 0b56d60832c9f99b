/*
 * Rings the device through the ring controller from the app's ProfileComponent and maps its
 * Outcome to a command result. A Success outcome gives a success code. An Error outcome gives an
 * error code plus an exception holding the resolved error message.
 */
package commands;

import android.content.Context;

import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import injection.ProfileComponent;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.result.Outcome;
import device.policy.PolicyAdapter;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request rings the device.
 */
public final class RingDeviceRequest extends BaseRequest {

	/** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
	public RingDeviceRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
		this(id, (mask & 2) != 0 ? null : comment);
	}

	public RingDeviceRequest(String id, String comment) {
		super(RemoteCommand.RingDevice, id, comment);
	}

	@Override
	protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
		Intrinsics.checkNotNullParameter(context, "context");
		CommandResult result = new CommandResultMessage(context, getId(), RemoteCommand.RingDevice);
		Context appContext = context.getApplicationContext();
		// The component is looked up with the application context. Nothing here catches
		// exceptions, so a failure in the lookup or the ring call propagates to runRequest, which
		// logs it.
		Outcome outcome = ((ProfileComponent) componentholder.ComponentResolver.getComponent(appContext, ProfileComponent.class)).getRingController().ringDevice();
		// The error branch puts the message, resolved against the current context, into a new
		// Exception attached to the result.
		if(outcome instanceof Outcome.Success) {
			((CommandResultMessage) result).setResultCode(ActionResult.Success);
		} else if(outcome instanceof Outcome.Error){
			((CommandResultMessage) result).setResultCode(ActionResult.Error);
			((CommandResultMessage) result).setException(new Exception(((Outcome.Error) outcome).getError().getMessage().resolve(context)));
		} else {
			// Any Outcome that is neither Success nor Error throws. This exception is not turned
			// into a result here either.
			throw new NoWhenBranchMatchedException();
		}
		return result;
	}
}
