package knox;

import android.content.Context;

import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.ErrorResultMessage;
import com.midevan.clientmdm.R;
import commands.BaseRequest;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Knox container and Knox ActiveSync client commands. This agent keeps no Knox container
 * (GetDeviceInfo reports its Knox status as "DoesNotExists"), so each of them is answered with an
 * error result and changes nothing on the device.
 */
public abstract class KnoxContainerRequest extends BaseRequest {

    protected KnoxContainerRequest(RemoteCommand type, String id) {
        super(type, id, null);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        // A null context throws here, before any result is built.
        Intrinsics.checkNotNullParameter(context, "context");
        // Every subclass shares this result; only its RemoteCommand type and id differ. No device
        // state is read or changed.
        return new ErrorResultMessage(context, this, R.string.knox_container_unavailable);
    }
}
