package app.mdm.message;

import android.content.Context;

import app.helper.MdmXmlParser;
import text.XmlEscaper;

/**
 * Completes the registration after the check-in: tells the server the push (FCM) registration id
 * the device can be reached with, or none when the device polls.
 */
public final class RegistrationUpdateMessage extends CommandResult {
    /**
     * An empty id is the polling case, and toString then writes no fcmRegistrationId element.
     */
    private String fcmRegistrationId = "";

    public RegistrationUpdateMessage(Context context) {
        super(context);
    }

    public final void setFcmRegistrationId(String fcmRegistrationId) {
        this.fcmRegistrationId = fcmRegistrationId;
    }

    @Override
    public String toString() {
        // With an empty id, the root element closes with no children. The schema location is the
        // parser directory followed by registrationUpdate.xsd.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<mdmMessage type=\"registrationUpdate\" deviceId=\"" + getDeviceId()
                + "\" clientVersion=\"" + getClientVersion() + "\" \n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n    xsi:noNamespaceSchemaLocation=\""
                + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "registrationUpdate.xsd\">\n"
                + (fcmRegistrationId.isEmpty() ? "" : "  <fcmRegistrationId>" + XmlEscaper.escape(fcmRegistrationId) + "</fcmRegistrationId>\n")
                + "</mdmMessage>";
    }
}
