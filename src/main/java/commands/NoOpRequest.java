/*
 * A do-nothing request with an empty id and no comment, typed NotifSystemInfo. Its action returns
 * null.
 */
package commands;

import android.content.Context;

import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpRequest extends BaseRequest {
    public NoOpRequest() {
        super(RemoteCommand.NotifSystemInfo, "", null);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter clientPolicy) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
