/*
 * Sets up the device's built-in ActiveSync mail client from a remote command's XML payload.
 * parseConfigXml trims the payload, walks it with a pull parser and copies the text of each known
 * element into the shared config object; it also takes the command id from the id attribute of a
 * command element. setConfig can replace that object outright. performAction reads the same
 * object: if the policy adapter does not report it as applied and it has no server password, a
 * notification leads the user to a password screen and the method returns null. Otherwise
 * configureClient applies the config, so parsing or setConfig must run before performAction.
 */
package commands;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.activesync.ActiveSyncConfiguration;
import app.core.AppLogger;
import app.core.Message.FormattedString;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import device.policy.PolicyAdapter;
import injection.AppComponent;
import app.devicepolicy.NotificationSender;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ConfigureASNativeClientCommand extends BaseRequest {

    /**
     * Every field starts empty, false or zero, so any element missing from the XML keeps that
     * default; parseConfigXml fills this object in place.
     */
    private ActiveSyncConfiguration config = new ActiveSyncConfiguration(null, null, null, null, null, null, null, null, null, false, false, false, false, false, null, false, false, 0, 0, false, null, 0.0, null, false, 0, 33554431, null);

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public ConfigureASNativeClientCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        // With mask 3 the test 3 & 2 is nonzero, so null replaces the comment; with mask 1 the
        // given comment is kept.
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public ConfigureASNativeClientCommand(String id, String comment) {
        super(RemoteCommand.ConfigureASNativeClient, id, comment);
        // Marks the command enabled as soon as it is built; the Android for Work command's
        // constructor makes no such call.
        setEnabled(true);
    }

    /**
     * Applies config through the adapter and maps the integer it returns to a result. Zero or
     * above stores the config key and email and reports success; -4 and every other negative value
     * each give an error message with its own string. With a null adapter nothing is applied and
     * the plain message is returned unchanged. Any exception is logged and becomes an error
     * message.
     */
    private final CommandResult configureClient(Context context, PolicyAdapter policyAdapter) {
        CommandResultMessage resultMsg = new CommandResultMessage(context, getId(), RemoteCommand.ConfigureASNativeClient);

        try {
            if (policyAdapter != null) {
                AppDataStore settings = AppDataStore.INSTANCE;
                int result = policyAdapter.getAppSettingValue(config, settings.getNativeActiveSyncClient());

                if (result >= 0) {
                    // On success the stored key is overwritten; checkNotNull throws if no email
                    // element was parsed, and the catch below then turns that into an error
                    // result.
                    settings.setNativeActiveSyncClient(this.config.toKey());
                    String str = this.config.getEmail();
                    Intrinsics.checkNotNull(str);
                    settings.setActiveSyncEmail(str);
                    resultMsg.setResultCode(ActionResult.Success);
                } else if (result == -4) {
                    resultMsg = new ErrorResultMessage(context, this, context.getString(R.string.mdm_apply_as_settings_error));
                } else {
                    resultMsg = new ErrorResultMessage(context, this, context.getString(R.string.mdm_settings_not_applied));
                }

                // Recorded after both success and failure codes, but skipped when an exception is
                // thrown earlier or the adapter is null.
                settings.setLastExecutedCommand(getType().name());
            }
        } catch (Exception e) {
            AppLogger.logException(context, e);
            resultMsg = new ErrorResultMessage(context, this, e);
        }

        return resultMsg;
    }

    /**
     * Posts a warning notification whose tap opens ActiveSyncPasswordActivity carrying the whole
     * config, so the user can enter the missing password there.
     */
    private final void showPasswordNotification(Context context) {
        Intent intent = new Intent(context, ActiveSyncPasswordActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Starting an activity from a non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ActiveSyncPasswordActivity.EXTRA_AS_CONFIGURATION", this.config);
        // The PendingIntent below uses request code 0 and FLAG_UPDATE_CURRENT, so each new call
        // rewrites these extras in the one shared PendingIntent, and an older notification opens
        // with the newest config.
        intent.putExtra("ActiveSyncPasswordActivity.EXTRA_REQUEST_ID", getId());

        // From API 31 a PendingIntent must declare mutability. The first value is
        // FLAG_UPDATE_CURRENT plus FLAG_MUTABLE, the second FLAG_UPDATE_CURRENT alone.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationSender notificationSender = ((AppComponent) componentholder.ComponentResolver.getComponent(context, AppComponent.class)).getNotificationSender();
        String str = this.config.getEmail();

        // The same email always gives the same notification id; a null email gives 0.
        int notificationId = str != null ? str.hashCode() : 0;
        FormattedString formattedString = new FormattedString(R.string.mdm_no_as_password_title, new Object[0]);
        FormattedString formattedString2 = new FormattedString(R.string.mdm_no_as_password_message, new Object[]{this.config.getEmail()});

        NotificationOptionsModel options = new NotificationOptionsModel(R.drawable.ic_notification_warning, pendingIntent, null, null);
        notificationSender.showNotification(notificationId, formattedString, formattedString2, options);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean isAppliedpolicy = false;

        // policyAdapter == null обрабатываем как "не применено"
        if (policyAdapter != null) {
            try {
                isAppliedpolicy = policyAdapter.isAppSettingApplied(config);
            } catch (Exception e) {
                isAppliedpolicy = false;
            }
        }

        if (!isAppliedpolicy) {
            if (config.getServerPassword() == null) {
                showPasswordNotification(context);
                return null;
            } else {
                CharSequence charSequence = config.getServerPassword();
                Intrinsics.checkNotNull(charSequence);

                // Catches an element that was present but blank, because the parser stores trimmed
                // text: "<serverPassword>  </serverPassword>" becomes "".
                if (charSequence.length() == 0) {
                    showPasswordNotification(context);
                    return null;
                }
            }
        }

        return configureClient(context, policyAdapter);
    }

    /**
     * Fills config from the XML: at each end tag, the text gathered since the last start tag is
     * trimmed and routed by tag name, and unknown names are ignored. Boolean.parseBoolean gives
     * false for anything but "true" in any case. Non-numeric text in a numeric element throws
     * NumberFormatException, which is not caught here and leaves earlier fields already set.
     */
    public final void parseConfigXml(Context context, String xml) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(xml, "xml");
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // Trims characters up to space from both ends: for "\n <a/> \n" startIndex stops at 2 and
        // endIndex steps back to the ">", leaving "<a/>". All-whitespace input pushes startIndex
        // past endIndex and gives "", and an empty string skips the loop with endIndex -1.
        int endIndex = xml.length() - 1;
        int startIndex = 0;
        boolean isEmpty = false;

        // обрезаем символы <= ' ' с обоих концов
        while (startIndex <= endIndex) {
            if (!isEmpty) {
                char startChar = xml.charAt(startIndex);
                boolean startEmpty = Intrinsics.compare(startChar, 32) <= 0;

                if (!startEmpty) {
                    isEmpty = true;
                } else {
                    startIndex++;
                }
            } else {
                char endChar = xml.charAt(endIndex);
                boolean endEmpty = Intrinsics.compare(endChar, 32) <= 0;

                if (endEmpty) {
                    endIndex--;
                } else {
                    break;
                }
            }
        }

        String sequence = xml.subSequence(startIndex, endIndex + 1).toString();
        parser.setInput(new StringReader(sequence));

        int eventType = parser.getEventType();

        StringBuilder stringBuilder = new StringBuilder();

        // Event codes follow XmlPullParser: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        // Text can arrive in several TEXT events, so it is appended rather than
                        // replaced.
                        stringBuilder.append(parser.getText());
                    }
                } else {
                    // Only start tags clear the buffer, so in "<a><b>x</b></a>" the end tag of a
                    // still sees "x"; this is harmless because the switch matches only leaf
                    // element names.
                    CharSequence charSequence = stringBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(charSequence, "toString(...)");
                    int trimLength = charSequence.length() - 1;
                    int trimStart = 0;
                    boolean trimStartEnd = false;

                    while (trimStart <= trimLength) {
                        if (!trimStartEnd) {
                            char startChar = charSequence.charAt(trimStart);
                            boolean isWhitespaceStart = Intrinsics.compare(startChar, 32) <= 0;

                            if (!isWhitespaceStart) {
                                trimStartEnd = true;
                            } else {
                                trimStart++;
                            }
                        } else {
                            char endChar = charSequence.charAt(trimLength);
                            boolean isWhitespaceEnd = Intrinsics.compare(endChar, 32) <= 0;

                            if (isWhitespaceEnd) {
                                trimLength--;
                            } else {
                                break;
                            }
                        }
                    }

                    CharSequence trimmedSequence = charSequence.subSequence(trimStart, trimLength + 1).toString();
                    String tagName = parser.getName();

                    if (tagName != null) {
                        switch (tagName) {
                            case "acceptAllCertificates":
                                config.setAcceptAllCertificates(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "certificateData":
                                config.setCertificateData(trimmedSequence.toString());
                                break;
                            case "certificatePassword":
                                config.setCertificatePassword(trimmedSequence.toString());
                                break;
                            case "domain":
                                config.setDomain(trimmedSequence.toString());
                                break;
                            case "email":
                                config.setEmail(trimmedSequence.toString());
                                break;
                            case "emailNotificationVibrateAlways":
                                config.setVibrateAlways(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "emailNotificationVibrateWhenSilent":
                                config.setVibrateWhenSilent(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "isDefault":
                                config.setIsDefault(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "isEmailSyncEnabled":
                                config.setEmailSyncEnabled(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "mailPreviousDaysSync":
                                config.setMailPreviousDaysSync(Integer.parseInt(trimmedSequence.toString()));
                                break;
                            case "profileName":
                                config.setProfileName(trimmedSequence.toString());
                                break;
                            case "protocolVersion":
                                // Parsed as a double, so "14.1" stays 14.1.
                                config.setProtocolVersion(Double.parseDouble(trimmedSequence.toString()));
                                break;
                            case "senderName":
                                config.setSenderName(trimmedSequence.toString());
                                break;
                            case "serverAddress":
                                config.setServerAddress(trimmedSequence.toString());
                                break;
                            case "serverPassword":
                                config.setServerPassword(trimmedSequence.toString());
                                break;
                            case "serverPathPrefix":
                                config.setServerPathPrefix(trimmedSequence.toString());
                                break;
                            case "serverPort":
                                config.setServerPort(Integer.parseInt(trimmedSequence.toString()));
                                break;
                            case "signature":
                                config.setSignature(trimmedSequence.toString());
                                break;
                            case "syncInterval":
                                config.setSyncInterval(Integer.parseInt(trimmedSequence.toString()));
                                break;
                            case "useSSL":
                                config.setUseSsl(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "useTLS":
                                config.setUseTls(Boolean.parseBoolean(trimmedSequence.toString()));
                                break;
                            case "userId":
                                config.setUserId(trimmedSequence.toString());
                                break;
                        }
                    }
                }
            } else if (Intrinsics.areEqual(parser.getName(), "command")) {

                // A command element's id attribute replaces the id given to the constructor; if
                // there are several, the last one wins.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
                        setId(parser.getAttributeValue(i));
                    }
                }

                // Each start tag clears the buffer so a value never includes text from before its
                // own element.
                stringBuilder.setLength(0);
            } else {
                stringBuilder.setLength(0);
            }

            try {
                // An IOException is only logged, and eventType keeps its previous value.
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }

    /**
     * Replaces the whole config; the null check throws on null.
     */
    public final void setConfig(ActiveSyncConfiguration activeSyncConfiguration) {
        Intrinsics.checkNotNullParameter(activeSyncConfiguration, "<set-?>");
        this.config = activeSyncConfiguration;
    }
}
