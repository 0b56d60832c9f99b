package commands;

import android.content.Context;

import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import injection.BlockingEntryPoint;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This request clears the Android blocking policy.
 */
public final class RemoveAndroidBlockingPolicyRequest extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public RemoveAndroidBlockingPolicyRequest(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public RemoveAndroidBlockingPolicyRequest(String id, String comment) {
        super(RemoteCommand.RemoveAndroidBlockingPolicy, id, comment);
        setEnabled(true);
    }

    @Override
    public CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        // No exception is caught here, so a failure in removeBlock() propagates to the caller instead of
        // turning into an error result.
        BlockingEntryPoint component = (BlockingEntryPoint) componentholder.ComponentResolver.getComponent(context.getApplicationContext(), BlockingEntryPoint.class);
        component.getDeviceBlockingAction().removeBlock();

        CommandResultMessage result = new CommandResultMessage(context, getId(), RemoteCommand.RemoveAndroidBlockingPolicy);
        result.setResultCode(ActionResult.Success);
        return result;
    }
}
