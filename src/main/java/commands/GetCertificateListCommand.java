/*
 * Builds a report of the certificates installed on the device by asking a provider taken from the
 * app's dependency components. It returns the report as a certificate list message, or as an error
 * result. The caller sends whatever performAction returns; nothing is sent from inside this class.
 */
package commands;

import android.content.Context;

import java.util.List;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.kiosk.model.CertificateInfo2;
import app.mdm.message.CertificateListMessage;
import app.mdm.message.CommandResult;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import app.result.Outcome;
import device.policy.PolicyAdapter;
import injection.CertificateComponent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the certificates installed on the device.
 */
public final class GetCertificateListCommand extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public GetCertificateListCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 has bit 2 set, so the comment becomes null; mask 1 keeps it.
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public GetCertificateListCommand(String id, String comment) {
        super(RemoteCommand.GetCertificateList, id, comment);
        setEnabled(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // The component is looked up on the application context; if the lookup or the cast
            // fails, the catch below turns that into an error result.
            CertificateComponent component = (CertificateComponent) componentholder.ComponentResolver.getComponent(context.getApplicationContext(), CertificateComponent.class);
            Outcome outcome = component.getInstalledCertificatesProvider().listInstalled();
            // A provider error is reported with its message resolved against this context, and the
            // last executed command is left unchanged.
            if (outcome instanceof Outcome.Error) {
                return new ErrorResultMessage(context, this, ((Outcome.Error) outcome).getError().getMessage().resolve(context));
            }
            CertificateListMessage message = new CertificateListMessage(context, getId());
            // Any outcome that is not an Error is treated as a Success holding the certificate
            // list.
            message.setCertificates((List<CertificateInfo2>) ((Outcome.Success) outcome).getData());
            message.setResultCode(ActionResult.Success);
            // Only the success path records this command's type name as the last executed command.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return message;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }
}
