/*
 * Answers a server request for the installed application list. performAction takes the
 * InstalledAppsRepository from the ComponentProvider, fills an ApplicationListMessage with the
 * apps it reports for the given PolicyAdapter, marks it Success and records the command as last
 * executed. Any exception in these steps, including one from the service lookup, is logged and
 * returned as an ErrorResultMessage.
 */
package commands;

import android.content.Context;

import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.devicepolicy.InstalledAppsRepository;
import injection.ComponentProvider;
import app.locator.ServiceLocator;
import app.core.AppLogger;
import app.mdm.message.ApplicationListMessage;
import app.mdm.message.CommandResult;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetApplicationListCommand extends BaseRequest {
    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public GetApplicationListCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public GetApplicationListCommand(String str, String str2) {
        super(RemoteCommand.GetApplicationList, str, str2);
        Intrinsics.checkNotNullParameter(str, "id");
        // The command is enabled at construction.
        setEnabled(true);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            ComponentProvider component = (ComponentProvider) ServiceLocator.get(context, ComponentProvider.class);
            InstalledAppsRepository installedAppsRepository = component.getInstalledAppsRepository();
            ApplicationListMessage applicationListMessage = new ApplicationListMessage(context, getId());
            // The adapter is passed through unchecked, so a null adapter reaches the repository as
            // it is.
            applicationListMessage.setApplications(installedAppsRepository.getInstalledApps(policyAdapter));
            applicationListMessage.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return applicationListMessage;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }
}
