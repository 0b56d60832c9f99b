/*
 * Renders a logout request as an XML mdmMessage string, taking the device id, client version and
 * schema directory from the inherited context-backed state.
 */
package app.mdm.message;

import android.content.Context;

import app.helper.MdmXmlParser;

/**
 * Log-out request for the user logged on a shared device.
 */
public final class ConfigureSecureKioskCommand extends CommandResult {
    public ConfigureSecureKioskCommand(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        // The directory is joined to logout.xsd with no separator added, so any separator must
        // come from the directory string.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<mdmMessage type=\"logout\" deviceId=\"" + getDeviceId()
                + "\" clientVersion=\"" + getClientVersion() + "\" \n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n    xsi:noNamespaceSchemaLocation=\""
                + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "logout.xsd\"/>";
    }
}
