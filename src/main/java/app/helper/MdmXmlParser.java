/*
 * Turns the agent's XML messages into command request objects and offers small helpers for
 * building and reading XML text. parseMessage trims the input, walks it with a pull parser,
 * returns a no-op request or null depending on the mdmMessage type attribute, and builds the
 * request for the first command element, giving it the full original XML to finish its own
 * parsing. getMaxSupportedVersion and getCommandType each read one value without building a
 * request: the first tries plain string splitting before parsing, and the second always parses.
 * The class keeps no state, so its methods can be called in any order.
 */
package app.helper;

import app.prefs.AppDataStore;
import app.dataplan.type.RemoteCommand;
import app.dataplan.type.TaskStatus;
import knox.ConfigureASKnoxClientCommand;
import knox.ConfigureKnoxContainerCommand;
import knox.InstallKnoxWrappedApplicationCommand;
import knox.LockKnoxContainerCommand;
import knox.RemoveASKnoxClientCommand;
import knox.RemoveKnoxContainerCommand;
import knox.RemoveKnoxWrappedApplicationCommand;
import knox.ResetKnoxContainerPasswordCommand;
import app.core.AppLogger;
import android.content.Context;
import android.util.Log;
import commands.ActivateAppCatalogCommand;
import commands.AndroidBlockingPolicy;
import commands.BaseRequest;
import commands.CancelMigrationCommand;
import commands.ConfigureASNativeClientCommand;
import commands.ConfigureAfwAccountCommand;
import commands.ConfigureApplicationCommand;
import commands.ConfigureApplicationPermissionsCommand;
import commands.ConfigureContactsCommand;
import commands.ConfigureDataPlanCommand;
import commands.ConfigureDeviceCertificateCommand;
import commands.ConfigureSecureKioskCommand;
import commands.ConfigureUserInformationCommand;
import commands.DevicePolicyApplier;
import commands.DisplayNotificationCommand;
import commands.GetApplicationListCommand;
import commands.GetCertificateListCommand;
import commands.GetDataVolumeStatusCommand;
import commands.GetDeviceInfoCommand;
import commands.GetDeviceLocationCommand;
import commands.InstallApplicationCommand;
import commands.LaunchApplicationCommand;
import commands.LockDeviceCommand;
import commands.LogoutAndroidUserRequest;
import commands.NoOpRequest;
import commands.RebootAction;
import commands.RemoveAndroidAction;
import commands.RemoveAndroidBlockingPolicyRequest;
import commands.RemoveApplicationCommand;
import commands.RemoveAsNativeClientRequest;
import commands.RemoveContactsRequest;
import commands.RemoveDataPlanRequest;
import commands.RemoveSecureKioskRequest;
import commands.ResetPasswordRequest;
import commands.RevokeDeviceCommand;
import commands.RingDeviceRequest;
import commands.UpdateCompanyParametersCommand;
import commands.WipeDeviceCommand;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Helper/utility methods for parsing strings (serialized XML messages).
 */
public final class MdmXmlParser {
    /**
     * Single shared instance; with the constructor private, this is the only way callers reach the
     * methods.
     */
    public static final MdmXmlParser INSTANCE = new MdmXmlParser();

    /**
     * Kept private so no other instances are created; the class holds no fields, so INSTANCE is
     * enough.
     */
    private MdmXmlParser() {
    }

    /**
     * Wraps the value in an opening and a closing tag.
     * @param tag name of the tag
     * @param value content placed between the tags
     * @return string "&lt;tag&gt;[value]&lt;/tag&gt;"
     */
    public final String wrapTag(String tag, Object value) {
        // The value is turned into text by string concatenation and inserted as is, so a null
        // value gives "null" between the tags. For example, wrapTag("id", 5) gives "<id>5</id>".
        return "<" + tag + ">" + value + "</" + tag + ">";
    }

    /**
     * Wraps the value in the tag if {@code condition} accepts it, otherwise returns an empty string.
     */
    public final String wrapIfAdded(String tag, Object value, ObjectSet condition) {
        // condition.add is called on every call, so the implementation sees the value even when it
        // returns false. The tag is produced only when add returns true. If add rejects repeats,
        // as java.util.HashSet.add does, then a second call with an equal value returns "" and the
        // element is emitted only once.
        return condition.add(value) ? wrapTag(tag, value) : "";
    }

    /**
     * Single-method callback that decides, through its boolean result, whether wrapIfAdded emits a
     * value. Its add method is always handed the value, whatever it returns.
     */
    public interface ObjectSet {
        boolean add(Object value);
    }

    /**
     * Parses agent message and creates proper command.
     *
     * @param context Context of the calling module/activity
     * @param xml Command XML definition
     */
    public final BaseRequest parseMessage(Context context, String xml) throws Exception {
        // Stays null until a command element is matched; the notifSystemInfo case returns before
        // this variable is used.
        BaseRequest messageRequest = null;
        // Only a zero-length string is rejected here, and the exception message is just "xml".
        // Whitespace-only input passes this check and is trimmed to an empty string below.
        if (xml.length() == 0) {
            throw new Exception("xml");
        }
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespace processing on, getName reports local names, so a prefixed element such as
        // ns:command still matches "command".
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        // need to remove leading/trailing white spaces.
        String xmlString = xml;
        // Trims from both ends every character whose code is 32 or below, meaning the space and
        // the control characters. While stop is 0, i moves forward past leading whitespace. Once a
        // non-whitespace character is found, stop becomes 1 and i2 moves backward from the end
        // instead.
        int i = 0;
        int stop = 0;
        int i2 = xmlString.length() - 1;
        while (i <= i2) {
            // The same test serves both phases: it looks at the front index while searching
            // forward and at the back index once the first visible character is found.
            int pos = stop == 0 ? i : i2;
            // This counts tabs, newlines and carriage returns as whitespace, as well as any other
            // character coded 0 to 32.
            boolean isWhiteSpace = xmlString.charAt(pos) <= 32;
            if (stop == 0) {
                if (!isWhiteSpace) {
                    stop = 1;
                } else {
                    i++;
                }
            } else {
                if (!isWhiteSpace) {
                    break;
                }
                i2--;
            }
        }
        // For example, with "  <a/>\n" (length 7) the loop stops with i=2 and i2=5, giving "<a/>".
        // If the input is all whitespace, i passes i2 and the result is "".
        String xmlCleaned = xmlString.subSequence(i, i2 + 1).toString();
        xpp.setInput(new StringReader(xmlCleaned));
        // A fresh parser starts at START_DOCUMENT, so the loop always runs at least once before
        // reading the first tag.
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                // The root's type attribute decides whether the document is worth reading further.
                // Only its first type attribute is looked at, and if it has none the scan simply
                // continues.
                if (Objects.equals(name, "mdmMessage")) {
                    for (int j = 0; j < xpp.getAttributeCount(); j++) {
                        String attributeName = xpp.getAttributeName(j);
                        if (Objects.equals(attributeName, "type")) {
                            String attributeValue = xpp.getAttributeValue(j);
                            // A system-info notification needs no work, so an empty request is
                            // returned straight away and the rest of the document is never read.
                            if (Objects.equals(attributeValue, "notifSystemInfo")) {
                                messageRequest = new NoOpRequest();
                                return messageRequest;
                            }
                            // Any type other than the two known ones, including "", is logged at
                            // debug level and the method returns null, so callers must handle a
                            // null result.
                            if (!Objects.equals(attributeValue, "commandRequest")) {
                                AppLogger.logDebug(context, "Unknown MDM message type '" + xpp.getAttributeValue(j) + "'");
                                messageRequest = null;
                                return null;
                            }
                            // For commandRequest the attribute loop ends and the outer loop moves
                            // on to find the command element.
                            break;
                        }
                    }
                } else if (Objects.equals(name, "command")) {
                    // If the command element has no type or id attribute, these stay "". An empty
                    // type then fails valueOf and falls into the Error path below.
                    String commandType = "";
                    String commandId = "";

                    for (int i4 = 0; i4 < xpp.getAttributeCount(); i4++) {
                        if (Objects.equals(xpp.getAttributeName(i4), "type")) {
                            commandType = xpp.getAttributeValue(i4);
                        } else if (Objects.equals(xpp.getAttributeName(i4), "id")) {
                            commandId = xpp.getAttributeValue(i4);
                        }
                    }

                    RemoteCommand command;
                    try {
                        // valueOf needs the exact, case-sensitive enum constant name. For example,
                        // "lockDevice" throws IllegalArgumentException, while "LockDevice"
                        // matches.
                        command = RemoteCommand.valueOf(commandType);
                        // Only a type literally named Error reaches this branch. It marks
                        // registration as Failed unless registration already succeeded, so an
                        // earlier Success is never overwritten.
                        if (command == RemoteCommand.Error) {
                            AppDataStore appDataStore = AppDataStore.INSTANCE;
                            if (appDataStore.getRegistrationStatus() != TaskStatus.Success) {
                                appDataStore.setRegistrationStatus(TaskStatus.Failed);
                            }
                        }
                    }
                    catch (IllegalArgumentException e) {
                        // Unknown names are mapped to Error and logged, but unlike the branch
                        // above they leave the registration status untouched.
                        command = RemoteCommand.Error;
                        AppLogger.log(context, Log.ERROR, "Unknown command type : " + commandType);
                    }
                    // This first switch only builds the request object from the command id. Any
                    // extra fields are read in the second switch below, once the object exists.
                    switch (command) {
                        case GetDeviceInfo:
                            // Most requests are built with the id plus the same three trailing
                            // arguments. The cases that pass only commandId use a single-argument
                            // constructor instead.
                            messageRequest = new GetDeviceInfoCommand(commandId, null, 2, null);
                            break;
                        case InstallApplication:
                            messageRequest = new InstallApplicationCommand(commandId, null, 2, null);
                            break;
                        case RemoveApplication:
                            messageRequest = new RemoveApplicationCommand(commandId, null, 2, null);
                            break;
                        case GetApplicationList:
                            messageRequest = new GetApplicationListCommand(commandId, null, 2, null);
                            break;
                        case ConfigureAndroid:
                            messageRequest = new DevicePolicyApplier(commandId, null, 2, null);
                            break;
                        case ConfigureASNativeClient:
                            messageRequest = new ConfigureASNativeClientCommand(commandId, null, 2, null);
                            break;
                        case ConfigureDataPlan:
                            messageRequest = new ConfigureDataPlanCommand(commandId, null, 2, null);
                            break;
                        case GetDeviceLocation:
                            messageRequest = new GetDeviceLocationCommand(commandId, null, 2, null);
                            break;
                        case GetCertificateList:
                            messageRequest = new GetCertificateListCommand(commandId, null, 2, null);
                            break;
                        case ConfigureDeviceCertificate:
                            messageRequest = new ConfigureDeviceCertificateCommand(commandId, null, 2, null);
                            break;
                        case GetDataVolumeStatus:
                            messageRequest = new GetDataVolumeStatusCommand(commandId, null, 2, null);
                            break;
                        case ResetPassword:
                            messageRequest = new ResetPasswordRequest(commandId, null, 2, null);
                            break;
                        case ConfigureManagedApplication:
                            messageRequest = new ConfigureApplicationCommand(commandId, null, 2, null);
                            break;
                        case ConfigureApplicationPermissions:
                            messageRequest = new ConfigureApplicationPermissionsCommand(commandId, null, 2, null);
                            break;
                        case LockDevice:
                            messageRequest = new LockDeviceCommand(commandId, null, 2, null);
                            break;
                        case LaunchApplication:
                            messageRequest = new LaunchApplicationCommand(commandId, null, 2, null);
                            break;
                        case DisplayNotification:
                            // Here and in the Knox, RevokeDevice and similar cases, only the id is
                            // passed.
                            messageRequest = new DisplayNotificationCommand(commandId);
                            break;
                        case RingDevice:
                            messageRequest = new RingDeviceRequest(commandId, null, 2, null);
                            break;
                        case WipeDevice:
                            messageRequest = new WipeDeviceCommand(commandId, null, 2, null);
                            break;
                        case RemoveDataPlan:
                            messageRequest = new RemoveDataPlanRequest(commandId, null, 2, null);
                            break;
                        case RemoveAndroid:
                            messageRequest = new RemoveAndroidAction(commandId, null, 2, null);
                            break;
                        case RebootDevice:
                            messageRequest = new RebootAction(commandId, null, 2, null);
                            break;
                        case LogoutAndroidUser:
                            messageRequest = new LogoutAndroidUserRequest(commandId, null, 2, null);
                            break;
                        case UpdateCompanyParameters:
                            messageRequest = new UpdateCompanyParametersCommand(commandId, null, 2, null);
                            break;
                        case ConfigureSecureKiosk:
                            messageRequest = new ConfigureSecureKioskCommand(commandId, null, 2, null);
                            break;
                        case RemoveSecureKiosk:
                            messageRequest = new RemoveSecureKioskRequest(commandId, null, 2, null);
                            break;
                        case ConfigureContacts:
                            messageRequest = new ConfigureContactsCommand(commandId, null, 2, null);
                            break;
                        case RemoveContacts:
                            messageRequest = new RemoveContactsRequest(commandId, null, 2, null);
                            break;
                        case ConfigureASKnoxClient:
                            messageRequest = new ConfigureASKnoxClientCommand(commandId);
                            break;
                        case ActivateAppCatalog:
                            messageRequest = new ActivateAppCatalogCommand(commandId, null, 2, null);
                            break;
                        case ConfigureAfwAccount:
                            messageRequest = new ConfigureAfwAccountCommand(commandId, null, 2, null);
                            break;
                        case RevokeDevice:
                            messageRequest = new RevokeDeviceCommand(commandId);
                            break;
                        case ConfigureKnoxContainer:
                            messageRequest = new ConfigureKnoxContainerCommand(commandId);
                            break;
                        case RemoveASNativeClient:
                            messageRequest = new RemoveAsNativeClientRequest(commandId, null, 2, null);
                            break;
                        case LockKnoxContainer:
                            messageRequest = new LockKnoxContainerCommand(commandId);
                            break;
                        case RemoveKnoxContainer:
                            messageRequest = new RemoveKnoxContainerCommand(commandId);
                            break;
                        case RemoveASKnoxClient:
                            messageRequest = new RemoveASKnoxClientCommand(commandId);
                            break;
                        case InstallKnoxWrappedApplication:
                            messageRequest = new InstallKnoxWrappedApplicationCommand(commandId);
                            break;
                        case RemoveKnoxWrappedApplication:
                            messageRequest = new RemoveKnoxWrappedApplicationCommand(commandId);
                            break;
                        case ConfigureUserInformation:
                            messageRequest = new ConfigureUserInformationCommand(commandId, null, 2, null);
                            break;
                        case ResetKnoxContainerPassword:
                            messageRequest = new ResetKnoxContainerPasswordCommand(commandId);
                            break;
                        case ConfigureAndroidBlockingPolicy:
                            messageRequest = new AndroidBlockingPolicy(commandId, null, 2, null);
                            break;
                        case RemoveAndroidBlockingPolicy:
                            messageRequest = new RemoveAndroidBlockingPolicyRequest(commandId, null, 2, null);
                            break;
                        case CancelMigration:
                            messageRequest = new CancelMigrationCommand(commandId, null, 2, null);
                            break;
                        // Error and any enum constant without a case end up here. messageRequest
                        // stays null, so the method returns null.
                        default:
                            AppLogger.logDebug(context, "Unknown message type: " + command.name());
                            break;
                    }

                    // When no request was built, the second switch is skipped and the null falls
                    // through to the return.
                    if (messageRequest != null) {
                        // The stored comment is the caller's original string, leading and trailing
                        // whitespace included, not the trimmed copy that was parsed.
                        messageRequest.setComment(xml);
                        // Only the types listed here carry a payload that needs reading. Each one
                        // parses the whole original XML again through its own method, so any
                        // exception from those methods reaches the caller of parseMessage.
                        switch (command) {
                            case InstallApplication:
                                ((InstallApplicationCommand)messageRequest).parseXml(context, xml);
                                break;
                            case RemoveApplication:
                                ((RemoveApplicationCommand)messageRequest).parseXml(context, xml);
                                break;
                            case ConfigureAndroid:
                                ((DevicePolicyApplier)messageRequest).parseConfigXml(context, xml);
                                break;
                            case ConfigureASNativeClient:
                                ((ConfigureASNativeClientCommand)messageRequest).parseConfigXml(context, xml);
                                break;
                            case ConfigureDataPlan:
                                ((ConfigureDataPlanCommand)messageRequest).parseXml(context, xml);
                                break;
                            case ConfigureDeviceCertificate:
                                ((ConfigureDeviceCertificateCommand)messageRequest).parseXml(context, xml);
                                break;
                            case ResetPassword:
                                ((ResetPasswordRequest)messageRequest).parsePasswordXml(context, xml);
                                break;
                            case ConfigureManagedApplication:
                                ((ConfigureApplicationCommand)messageRequest).parseConfiguration(context, xml);
                                break;
                            case ConfigureApplicationPermissions:
                                ((ConfigureApplicationPermissionsCommand)messageRequest).parseXml(context, xml);
                                break;
                            case LaunchApplication:
                                ((LaunchApplicationCommand)messageRequest).parseBundleId(context, xml);
                                break;
                            case DisplayNotification:
                                ((DisplayNotificationCommand)messageRequest).parseNotification(context, xml);
                                break;
                            case WipeDevice:
                                ((WipeDeviceCommand)messageRequest).parseConfig(context, xml);
                                break;
                            case UpdateCompanyParameters:
                                ((UpdateCompanyParametersCommand)messageRequest).parseParameters(context, xml);
                                break;
                            case ConfigureSecureKiosk:
                                ((ConfigureSecureKioskCommand)messageRequest).parseConfiguration(context, xml);
                                break;
                            case ConfigureAfwAccount:
                                ((ConfigureAfwAccountCommand)messageRequest).parseToken(context, xml);
                                break;
                            case ActivateAppCatalog:
                                ((ActivateAppCatalogCommand)messageRequest).parseConfig(context, xml);
                                break;
                            case ConfigureAndroidBlockingPolicy:
                                ((AndroidBlockingPolicy)messageRequest).parseConfig(context, xml);
                                break;
                            case ConfigureUserInformation:
                                ((ConfigureUserInformationCommand)messageRequest).parseUserInfo(context, xml);
                                break;
                            case ConfigureContacts:
                                ((ConfigureContactsCommand)messageRequest).parseXml(context, xml);
                                break;
                            // Types such as GetDeviceInfo, LockDevice or RebootDevice carry
                            // nothing beyond their id.
                            default: // Command does not require extra parsing
                                break;
                        }
                    }
                    // Returns at the first command element, so any later command elements in the
                    // same document are ignored.
                    return messageRequest;
                }
            }

            try {
                // Read errors of type IOException are logged and not thrown.
                // XmlPullParserException is not caught and goes on to the caller through the
                // throws clause.
                eventType = xpp.next();
            }
            catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
        // Reached when the document ends without a command element, for example when the root is a
        // commandRequest with no command child.
        messageRequest = null;

        return messageRequest;
    }


    /**
     * Returns the application id with dots replaced by underscores, followed by a slash.
     */
    public final String getDirectory(Context context) {
        // Uses the application context's package name, which is the same whichever component's
        // context is passed in.
        Context applicationContext = context.getApplicationContext();
        String applicationId = applicationContext.getPackageName();
        // A literal, case-sensitive replace of every dot. For example, "com.example.app" becomes
        // "com_example_app/".
        return StringsKt.replace(applicationId, ".", "_", false) + "/";
    }

    /**
     * Utility function to parse an XML file to find the "maxSupportedVersion" element/attribute.
     *
     * @param xmlString content
     * @return the maximal supported version number of the agent XML by the MDM server
     */
    public final String getMaxSupportedVersion(Context context, String xmlString) throws XmlPullParserException {
        // Splitting on the opening tag gives more than one piece only when the tag is present; the
        // text after it is piece 1.
        List<String> xStrings = StringsKt.split(xmlString, new String[]{"<maxSupportedVersion>"}, false, 0);

        // First try to get the maxSupportedVersion tag
        if (xStrings.size() > 1) {
            // Only the text before the first closing tag is kept. If the closing tag is missing,
            // this split gives one piece and the code moves on to the attribute search.
            xStrings = StringsKt.split(xStrings.get(1), new String[]{"</maxSupportedVersion>"}, false, 0);
            if (xStrings.size() > 1) {
                // The text between the tags is returned as is, without trimming. For example,
                // "<maxSupportedVersion> 3 </maxSupportedVersion>" gives " 3 ".
                return xStrings.get(0);
            }
        }

        // Then try to get maxSupportedVersionByServer attribute
        xStrings = StringsKt.split(xmlString, new String[]{"maxSupportedVersionByServer=\""}, false, 0);

        // This matches only a double-quoted attribute value, since the quote is part of the search
        // string.
        if (xStrings.size() > 1) {
            // The value ends at the first quote followed by '>'. For example,
            // maxSupportedVersionByServer="2.1"> gives "2.1". If the attribute is not the last one
            // in its tag, the text up to that later '">' is returned.
            xStrings = StringsKt.split(xStrings.get(1), new String[]{"\">"}, false, 0);
            if (xStrings.size() > 1) {
                return xStrings.get(0);
            }
        }

        // Finally parse the document and read the attribute of the mdmMessage element
        xmlString = StringsKt.replace(xmlString, "<?xml version=\"1.0\" encoding=\"utf-8\"?>", "", false);

        // The parser is used only when neither string search found a value, so well-formed XML is
        // needed only on this path.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        String string = xmlString;
        String string2 = string;
        int i = 0;
        int stop = 0;
        // Same trimming of characters coded 32 or below as in parseMessage, applied after the
        // declaration has been removed.
        int i2 = string2.length() - 1;
        while (i <= i2) {
            int pos = stop == 0 ? i : i2;
            boolean isWhiteSpace = string2.charAt(pos) <= 32;
            if (stop == 0) {
                if (!isWhiteSpace) {
                    stop = 1;
                } else {
                    i++;
                }
            } else {
                if (!isWhiteSpace) {
                    break;
                }
                i2--;
            }
        }
        // Also applies here: input that is all whitespace ends up as an empty string.
        String string3 = string2.subSequence(i, i2 + 1).toString();
        xpp.setInput(new StringReader(string3));

        int eventType = xpp.getEventType();
        String version = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Every mdmMessage element in the document is checked, not only the first.
            if (eventType == XmlPullParser.START_TAG && xpp.getName() != null && Objects.equals(xpp.getName(), "mdmMessage")) {
                for (int j = 0; j < xpp.getAttributeCount(); j++) {
                    if (Objects.equals(xpp.getAttributeName(j), "maxSupportedVersionByServer")) {
                        // A later match replaces an earlier one, so the last
                        // maxSupportedVersionByServer attribute found wins.
                        version = xpp.getAttributeValue(j);
                    }
                }
            }
            try {
                eventType = xpp.next();
            }
            catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }

        // Returns "" rather than null when no element or attribute supplied a version.
        return version;
    }

    /**
     * Utility function to parse an XML file.
     * Speedily find the command type enum represented by the type attribute.
     *
     * @param xmlString content
     * @return command type, {@code RemoteCommand.Error} if the type is unknown and null if no command type is found
     */
    public final RemoteCommand getCommandType(Context context, String xmlString) throws XmlPullParserException {
        // Stays null unless a command element with a type attribute is found.
        RemoteCommand retCommand;

        // Only this exact declaration text is removed. A declaration with single quotes or "UTF-8"
        // in capitals is left in place.
        xmlString = StringsKt.replace(xmlString, "<?xml version=\"1.0\" encoding=\"utf-8\"?>", "", false);

        XmlPullParserFactory xppF = XmlPullParserFactory.newInstance();
        xppF.setNamespaceAware(true);
        XmlPullParser xpp = xppF.newPullParser();

        String string4 = xmlString;
        String string2 = string4;
        int startPos = 0;
        int startIndex = 0;

        int endIndex = string4.length() - 1;
        while (startIndex <= endIndex) {
            // Same trim as the other two methods: the index checked depends on whether the first
            // visible character has been found yet.
            boolean match = string2.charAt(startPos == 0 ? startIndex : endIndex) <= 32;
            if (startPos == 0) {
                if (!match) {
                    startPos = 1;
                } else {
                    startIndex++;
                }
            } else {
                if (!match) {
                    break;
                }
                endIndex--;
            }
        }
        // For example, with "\n<command type=\"LockDevice\"/>  " the leading newline and two
        // trailing spaces are dropped before parsing.
        String string3 = string2.subSequence(startIndex, endIndex + 1).toString();

        xpp.setInput(new StringReader(string3));

        int eventType = xpp.getEventType();
        retCommand = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Unlike parseMessage, the root's mdmMessage type is not checked, so a command element
            // is found whatever message type surrounds it.
            if (eventType == XmlPullParser.START_TAG && xpp.getName() != null && Objects.equals(xpp.getName(), "command")) {
                for (int n = 0; n < xpp.getAttributeCount(); n++) {
                    String j = xpp.getAttributeName(n);
                    if (Objects.equals(j, "type"))
                    {
                        String cmdName = xpp.getAttributeValue(n);

                        try {
                            // The first type attribute on the first command element decides the
                            // result. A type literally named Error is returned as is, without
                            // touching the registration status.
                            RemoteCommand command = RemoteCommand.valueOf(cmdName);
                            return command;
                        }
                        catch (IllegalArgumentException e) {
                            // An unknown or empty type name gives Error and is logged. This
                            // differs from a missing command element, which gives null.
                            retCommand = RemoteCommand.Error;
                            AppLogger.log(context, Log.ERROR, "Unknown command type : " + cmdName);
                            return retCommand;
                        }
                    }
                }
            }
            try {
                eventType = xpp.next();
            }
            catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }

        // Null here means no command element with a type attribute was found.
        return retCommand;
    }
}
