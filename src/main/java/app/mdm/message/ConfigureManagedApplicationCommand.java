/*
 * Builds the shared-device login message as XML text in toString. It uses the device id and client
 * version from the base class and the login and password set beforehand. Both credentials are
 * XML-escaped before they go into their elements, and unset ones go out as empty elements.
 */
package app.mdm.message;

import android.content.Context;

import app.helper.MdmXmlParser;
import text.XmlEscaper;

/**
 * Log-in request of a user of a shared device, with the credentials typed on the login screen.
 */
public final class ConfigureManagedApplicationCommand extends CommandResult {
    private String login = "";
    private String password = "";

    public ConfigureManagedApplicationCommand(Context context) {
        super(context);
    }

    public final void setLogin(String login) {
        this.login = login;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // The schema location is the directory from MdmXmlParser followed by "login.xsd".
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<mdmMessage type=\"login\" deviceId=\"" + getDeviceId()
                + "\" clientVersion=\"" + getClientVersion() + "\" \n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n    xsi:noNamespaceSchemaLocation=\""
                + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "login.xsd\">\n  <login>" + XmlEscaper.escape(login)
                + "</login>\n  <password>" + XmlEscaper.escape(password) + "</password>\n</mdmMessage>";
    }
}
