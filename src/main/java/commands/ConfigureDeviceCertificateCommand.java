/*
 * Handles a command that either moves the device to a different MDM server or replaces its
 * identity certificate in place. parseXml fills the server URL, certificate, password and polling
 * interval from the XML, decoding the URL from Base64. performAction then compares that URL with
 * the stored one to choose a path. A different, non-blank URL starts a migration after battery and
 * registration checks and returns no result message. Otherwise the certificate, password and
 * interval are saved and Success is reported.
 */
package commands;

import android.content.Context;
import android.util.Base64;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.dataplan.type.TaskStatus;
import device.policy.PolicyAdapter;
import injection.BatteryProvider;
import app.helper.MigrationManager;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.StringReader;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ConfigureDeviceCertificateCommand extends BaseRequest {

    private String serverUrl;

    private String certificate;

    private String certificatePassword;

    /**
     * -1 means no interval was supplied; only values of zero or more are saved.
     */
    private int poolingInterval = -1;

    /**
     * Same as the two-argument constructor, except that bit value 2 set in mask replaces
     * certificate with null.
     */
    public ConfigureDeviceCertificateCommand(String id, String certificate, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : certificate);
    }

    @Override
    public CommandResult performAction(Context context, PolicyAdapter adapter) {

        CommandResultMessage msg = new CommandResultMessage(context, this.getId(), RemoteCommand.ConfigureDeviceCertificate);
        try {

            if(this.serverUrl != null && !StringsKt.isBlank(serverUrl) && !Objects.equals(AppDataStore.INSTANCE.getMdmServerUrl(), this.serverUrl)) {
                AppLogger.logDebug(context, "ConfigureDeviceCertificate: MDM migration");

                // Migration is refused at 15 percent charge or less: a charge of 15 returns the
                // low-battery error, while 16 proceeds.
                int battery = componentholder.ComponentResolver.getComponent(context, BatteryProvider.class).getBatteryState().getBatteryState().getCharge();
                if(battery <= 15){
                    ErrorResultMessage errorMsg = new ErrorResultMessage(context, this, R.string.cmd_ConfigureDeviceCertificateError_LowBattery);
                    errorMsg.setResultCode(ActionResult.Error);
                    return errorMsg;
                }

                // This exception is caught below and turned into an ErrorResultMessage.
                if(AppDataStore.INSTANCE.getRegistrationStatus() != TaskStatus.Success)
                    throw new Exception("Device is not yet registered, command ignored");

                MigrationManager.instance.startMigration(
                        context,
                        this.getId(),
                        this.serverUrl,
                        this.certificate,
                        this.certificatePassword,
                        this.poolingInterval
                );

                // Returns null instead of a result message once the migration has been started.
                return null;
            }

            AppLogger.logDebug(context, "ConfigureDeviceCertificate: Update certificate");
            // parseXml keeps the certificate as Base64 text; it is decoded to bytes only here.
            AppDataStore.INSTANCE.saveMdmIdentityCertificate(Base64.decode(this.certificate, Base64.DEFAULT));
            AppDataStore.INSTANCE.setMdmIdentityCertificatePassword(this.certificatePassword);

            if(this.poolingInterval >= 0) AppDataStore.INSTANCE.setPoolingInterval(this.poolingInterval);

            msg.setResultCode(ActionResult.Success);
            // The command type name is recorded only on this success path.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
        } catch (Exception exception) {
            AppLogger.logException(context, exception);
            msg = new ErrorResultMessage(context, this, exception);
        }
        return msg;
    }

    public final void parseXml(Context context, String xml) throws XmlPullParserException {
        XmlPullParserFactory parserFactory;
        parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        XmlPullParser parser = parserFactory.newPullParser();

        String trimmed = xml.trim();

        parser.setInput(new StringReader(trimmed));
        int eventType = parser.getEventType();
        StringBuilder sb = new StringBuilder();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_TAG:

                    String tagName = parser.getName();
                    if ("command".equals(tagName)) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) if ("id".equals(parser.getAttributeName(i)))
                            this.setId(parser.getAttributeValue(i));
                    }
                    sb.setLength(0);
                    break;
                case XmlPullParser.TEXT:
                    sb.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    // Text gathered after the last start tag is trimmed, so whitespace around
                    // element content is ignored.
                    String value = sb.toString().trim();
                    String endTagName = parser.getName();
                    // poolingInterval uses Integer.parseInt, so non-numeric text throws
                    // NumberFormatException out of parseXml; other tags, including command, leave
                    // the fields unchanged.
                    if ("newMDMServerURL".equals(endTagName)) this.serverUrl = new String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8);
                    else if ("certificate".equals(endTagName)) this.certificate = value;
                    else if ("certificatePassword".equals(endTagName)) this.certificatePassword = value;
                    else if ("poolingInterval".equals(endTagName)) this.poolingInterval = Integer.parseInt(value);
                    break;
            }
            try {
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }

    public ConfigureDeviceCertificateCommand(String id, String certificate) {
        super(RemoteCommand.ConfigureDeviceCertificate, id, certificate);
    }
}
