/*
 * Reports to the server that device administration rights were lost, in a message carrying only
 * the device id, client version and schema reference. sendRightsLostReport hands the message to
 * MdmMessageHandler and logs, rather than rethrows, any exception from starting the send.
 */
package app.mdm.message;

import app.helper.MdmMessageHandler;
import app.helper.MdmXmlParser;
import app.core.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

public final class RightsLostMessage extends CommandResult {
    public RightsLostMessage(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void sendRightsLostReport(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            MdmMessageHandler.INSTANCE.startSending(context, this);
        } catch (Exception e) {
            AppLogger.logException(context, e);
        }
    }

    @Override
    public String toString() {
        // The root element is self-closing, because the report has no child elements.
        return StringsKt.trimIndent("\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"deviceAdministrationRightsLost\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n                xsi:noNamespaceSchemaLocation=\"" + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "deviceAdministrationRightsLost.xsd\"/>\n            ");
    }
}
