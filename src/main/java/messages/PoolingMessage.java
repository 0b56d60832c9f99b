package messages;

import android.content.Context;

import app.helper.MdmXmlParser;
import app.mdm.message.CommandResult;

/**
 * Message with no body that a polling device sends at each interval; the server answers it with
 * the next command waiting for the device, if any.
 */
public final class PoolingMessage extends CommandResult {
    public PoolingMessage(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        // The schema location is the parser's directory with pooling.xsd appended directly; no
        // separator is added.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<mdmMessage type=\"pooling\" deviceId=\"" + getDeviceId()
                + "\" clientVersion=\"" + getClientVersion() + "\" \n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n    xsi:noNamespaceSchemaLocation=\""
                + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "pooling.xsd\"/>";
    }
}
