/*
 * Parses an XML command that names an application package, a default grant state and a list of
 * per-permission grant states, then applies them through a policy adapter and reports the outcome.
 * parseXml walks the pull-parser events once, hands the permissions element to the nested parser,
 * and stores the result in the config field. performAction must run after it, since a null config
 * is reported as a parse failure. performAction validates the parsed values and converts each
 * grant state to the ApplicationPermissions form. It treats any non-empty message returned by the
 * adapter as an error. The nested parser holds no state, so one static instance is shared.
 */
package commands;

import android.content.Context;
import android.util.Log;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import device.policy.PolicyAdapter;
import app.kiosk.model.ApplicationPermissions;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ConfigureApplicationPermissionsCommand extends BaseRequest {
    /**
     * The parser has no fields, so this single static instance is shared by every command for both
     * XML parsing and grant-state mapping.
     */
    public static final PermissionsXmlParser permissionsParser = new PermissionsXmlParser(null);
    /**
     * Null until parseXml completes; performAction reads it once and answers with an error result
     * while it is still null.
     */
    private ConfigureApplicationPermissionsCommand.ConfigureApplicationPermissionsDto config;

    /**
     * When bit value 2 is set in mask, the certificate argument is dropped and null is passed
     * instead; for example mask 3 gives null, while mask 1 keeps the given certificate. The marker
     * argument is unused.
     */
    public ConfigureApplicationPermissionsCommand(String id, String certificate, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : certificate);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter adapter) {
        // This one message is filled in and returned on every path except a thrown exception,
        // which produces an ErrorResultMessage instead.
        CommandResultMessage msg = new CommandResultMessage(context, this.getId(), this.getType());
        ConfigureApplicationPermissionsDto config = this.config;
        try {
            // Checks run in the order config, package name, default state, then each permission.
            // The first failure returns Error with the same localized message resource, so only
            // the log line tells the causes apart.
            if (config == null) {
                AppLogger.log(context, Log.ERROR, "ConfigureApplicationPermission: failed to parse command");
                msg.setResultCode(ActionResult.Error);
                msg.setException(new Exception(context.getString(2131952356)));
                return msg;
            }
            String packageName = config.getPackageName();
            if (packageName == null || packageName.length() == 0) {
                AppLogger.log(context, Log.ERROR, "ConfigureApplicationPermission: missing package name");
                msg.setResultCode(ActionResult.Error);
                msg.setException(new Exception(context.getString(2131952356)));
                return msg;
            }
            if (config.getDefaultGrantState() == null) {
                AppLogger.log(context, Log.ERROR, "ConfigureApplicationPermission: missing default grant state");
                msg.setResultCode(ActionResult.Error);
                msg.setException(new Exception(context.getString(2131952356)));
                return msg;
            }

            // LinkedHashMap keeps the order in which identifiers first appear; a repeated
            // identifier keeps its first position but takes the last grant state listed for it.
            Map<String, ApplicationPermissions.GrantState> permissionStates = new LinkedHashMap<>();
            List<PermissionDto> permissionList = config.getPermissionList();
            if (permissionList != null) {
                for (PermissionDto permission : permissionList) {
                    String identifier = permission.getIdentifier();
                    // A valid entry needs both a non-empty identifier and a recognised grant
                    // state; grant state is null when the XML text was not exactly DENY, GRANT or
                    // PROMPT.
                    if (permission.getGrantState() != null && identifier != null && identifier.length() != 0) {
                        permissionStates.put(identifier, permissionsParser.mapGrantState(permission.getGrantState()));
                        continue;
                    }
                    // Both checks can log for the same entry, and one invalid entry rejects the
                    // whole command, so no permissions are applied at all.
                    if (identifier == null || identifier.length() == 0) {
                        AppLogger.log(context, Log.ERROR, "ConfigureApplicationPermissions: Missing permission identifier");
                    }
                    if (permission.getGrantState() == null) {
                        AppLogger.log(context, Log.ERROR, "ConfigureApplicationPermissions: Missing permission grant state");
                    }
                    msg.setResultCode(ActionResult.Error);
                    msg.setException(new Exception(context.getString(2131952356)));
                    return msg;
                }
            }

            // An absent or empty permission list still yields a policy that carries only the
            // default state.
            ApplicationPermissions permissions = new ApplicationPermissions(
                    permissionsParser.mapGrantState(config.getDefaultGrantState()), permissionStates);
            String error;
            // Without an adapter nothing is applied and error stays null, so the command falls
            // through to Success.
            if (adapter != null) {
                error = adapter.getPermissionMessage(config.getPackageName(), permissions);
            } else {
                error = null;
            }
            // The adapter signals failure by returning a non-empty message, which becomes the
            // exception text; null or an empty string counts as success.
            if (error != null && error.length() != 0) {
                msg.setResultCode(ActionResult.Error);
                msg.setException(new Exception(error));
                return msg;
            }
            msg.setResultCode(ActionResult.Success);
            return msg;
        } catch (Exception e) {
            return new ErrorResultMessage(context, this, e);
        }
    }

    /**
     * Reads the whole message in one pass over pull-parser events, where 1, 2, 3 and 4 are
     * END_DOCUMENT, START_TAG, END_TAG and TEXT. Text is collected into sb after the last start
     * tag and read at the following end tag, so bundleId and defaultGrantState receive their
     * trimmed content. The config is built even when elements are absent, leaving those values
     * null for performAction to reject.
     */
    public final void parseXml(Context context, String message) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(message.trim()));
        int eventType = parser.getEventType();
        StringBuilder sb = new StringBuilder();
        String bundleId = null;
        GrantState defaultGrantState = null;
        List<PermissionDto> permissions = null;

        while(eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        sb.append(parser.getText());
                    }
                } else {
                    String name = parser.getName();
                    if (Intrinsics.areEqual(name, "bundleId")) {
                        // The bundleId element supplies the package name that performAction
                        // validates and passes to the adapter.
                        bundleId = permissionsParser.readText(sb);
                    } else if (Intrinsics.areEqual(name, "defaultGrantState")) {
                        defaultGrantState = permissionsParser.parseGrantState(sb);
                    }
                }
            } else {
                String name = parser.getName();
                if (Intrinsics.areEqual(name, "command")) {
                    // The id attribute of the command element, when present, replaces the id given
                    // at construction.
                    this.setType(RemoteCommand.ConfigureApplicationPermissions);

                    for(int i = 0; i < parser.getAttributeCount(); ++i) {
                        if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
                            this.setId(parser.getAttributeValue(i));
                        }
                    }
                } else if (Intrinsics.areEqual(name, "permissions")) {
                    // The nested parser consumes events up to the closing permissions tag, so the
                    // outer loop resumes after it; a null return means the document ended before
                    // that tag.
                    permissions = permissionsParser.parsePermissionList(context, parser);
                }

                // Resetting on every start tag means only text after the most recently opened
                // element reaches the next end tag.
                sb.setLength(0);
            }

            try {
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }

        // Built after the loop whichever elements were found, so missing ones surface later as
        // validation errors rather than here.
        this.config = new ConfigureApplicationPermissionsCommand.ConfigureApplicationPermissionsDto(bundleId, defaultGrantState, permissions);
    }

    /**
     * Values accepted from the XML; mapGrantState translates them, with PROMPT becoming the
     * Default state of ApplicationPermissions.
     */
    public static enum GrantState {
        DENY,
        GRANT,
        PROMPT;
    }

    /**
     * Immutable result of parseXml; any field may be null when its element was missing or, for the
     * grant state, its text was not recognised.
     */
    public static final class ConfigureApplicationPermissionsDto {
        private final String packageName;
        private final GrantState defaultGrantState;
        private final List<PermissionDto> permissionList;

        public ConfigureApplicationPermissionsDto(String packageName, GrantState defaultGrantState, List<PermissionDto> permissionList) {
            this.packageName = packageName;
            this.defaultGrantState = defaultGrantState;
            this.permissionList = permissionList;
        }

        @Nullable
        public final GrantState getDefaultGrantState() {
            return this.defaultGrantState;
        }

        @Nullable
        public final String getPackageName() {
            return this.packageName;
        }

        @Nullable
        public final List<PermissionDto> getPermissionList() {
            return this.permissionList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ConfigureApplicationPermissionsDto)) {
                return false;
            }
            ConfigureApplicationPermissionsDto other = (ConfigureApplicationPermissionsDto) o;
            if (!Intrinsics.areEqual(this.packageName, other.packageName)) {
                return false;
            }
            if (this.defaultGrantState != other.defaultGrantState) {
                return false;
            }
            return Intrinsics.areEqual(this.permissionList, other.permissionList);
        }

        @Override
        public int hashCode() {
            // Combines fields as (h(packageName) * 31 + h(defaultGrantState)) * 31 +
            // h(permissionList), with null counting as 0, so an instance with all fields null
            // hashes to 0.
            int result = (this.packageName == null ? 0 : this.packageName.hashCode()) * 31;
            result = (result + (this.defaultGrantState == null ? 0 : this.defaultGrantState.hashCode())) * 31;
            return result + (this.permissionList != null ? this.permissionList.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ConfigureApplicationPermissionsDto(packageName=" + this.packageName + ", defaultGrantState=" + this.defaultGrantState
                    + ", permissionList=" + this.permissionList + ")";
        }
    }

    /**
     * One permission entry; identifier and grantState are null when their elements were absent or
     * the grant text was not recognised.
     */
    public static final class PermissionDto {
        private final String identifier;
        private final GrantState grantState;

        public PermissionDto(String identifier, GrantState grantState) {
            this.identifier = identifier;
            this.grantState = grantState;
        }

        @Nullable
        public final GrantState getGrantState() {
            return this.grantState;
        }

        @Nullable
        public final String getIdentifier() {
            return this.identifier;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PermissionDto)) {
                return false;
            }
            PermissionDto other = (PermissionDto) o;
            if (!Intrinsics.areEqual(this.identifier, other.identifier)) {
                return false;
            }
            return this.grantState == other.grantState;
        }

        @Override
        public int hashCode() {
            int result = (this.identifier == null ? 0 : this.identifier.hashCode()) * 31;
            return result + (this.grantState != null ? this.grantState.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "PermissionDto(identifier=" + this.identifier + ", grantState=" + this.grantState + ")";
        }
    }

    public static final class PermissionsXmlParser {
        public PermissionsXmlParser(DefaultConstructorMarker marker) {
            this();
        }

        private PermissionsXmlParser() {
        }

        /**
         * Expects the parser on the start tag of a permission element and stops at its end tag,
         * returning the entry built so far. Reaching the closing permissions tag or the end of the
         * document first returns null, which the list parser skips.
         */
        private final PermissionDto parsePermission(Context context, XmlPullParser parser) throws XmlPullParserException {
            int eventType = parser.getEventType();
            StringBuilder sb = new StringBuilder();
            String identifier = null;
            GrantState grantState = null;

            while(eventType != 1) {
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4) {
                            sb.append(parser.getText());
                        }
                    } else {
                        String name = parser.getName();
                        if (name != null) {
                            switch (name) {
                                case "identifier":
                                    identifier = this.readText(sb);
                                    break;
                                case "permission":
                                    return new PermissionDto(identifier, grantState);
                                case "grantState":
                                    grantState = this.parseGrantState(sb);
                                    break;
                                case "permissions":
                                    return null;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // Clears text on each start tag, including the permission tag the method
                    // starts on, so each child element's end tag sees only its own text.
                    sb.setLength(0);
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    AppLogger.logException(context, e);
                }
            }

            return null;
        }

        /**
         * Expects the parser on the permissions start tag and collects one entry per permission
         * child, returning the list at the closing permissions tag. An empty element yields an
         * empty list; null is returned only if the document ends before the closing tag.
         */
        @Nullable
        private final List<PermissionDto> parsePermissionList(@NotNull Context context, @NotNull XmlPullParser parser) throws XmlPullParserException {
            List<PermissionDto> list = new ArrayList<>();
            int eventType = parser.getEventType();
            StringBuilder sb = new StringBuilder();

            while(eventType != 1) {
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4) {
                            sb.append(parser.getText());
                        }
                    } else if (Intrinsics.areEqual(parser.getName(), "permissions")) {
                        return list;
                    }
                } else {
                    if (Intrinsics.areEqual(parser.getName(), "permission")) {
                        PermissionDto permission = this.parsePermission(context, parser);
                        if (permission != null) {
                            list.add(permission);
                        }
                    }

                    sb.setLength(0);
                }

                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    AppLogger.logException(context, e);
                }
            }

            return null;
        }

        /**
         * Reads the trimmed text and accepts only the exact upper-case names; for example " grant
         * " trims to grant, matches nothing and returns null.
         */
        @Nullable
        private final GrantState parseGrantState(@NotNull StringBuilder builder) {
            String text = this.readText(builder);
            // Selects a case by String hashCode and then confirms with equals, so matching stays
            // exact; any other text, including an empty string, falls through to null.
            switch (text.hashCode()) {
                case -1926476444:
                    if (text.equals("PROMPT")) {
                        return GrantState.PROMPT;
                    }
                    break;
                case 2094604:
                    if (text.equals("DENY")) {
                        return GrantState.DENY;
                    }
                    break;
                case 68077820:
                    if (text.equals("GRANT")) {
                        return GrantState.GRANT;
                    }
                    break;
            }

            return null;
        }

        // Strips characters up to and including the space character from both ends.
        private final String readText(StringBuilder builder) {
            // For "  GRANT\n" startIndex advances past two spaces to 2, then endIndex moves back
            // from 7 to 6, giving subSequence(2, 7), which is GRANT. An empty or all-whitespace
            // builder ends with startIndex past endIndex and yields an empty string.
            String text = builder.toString();
            boolean startFound = false;
            int endIndex = text.length() - 1;
            int startIndex = 0;

            while(startIndex <= endIndex) {
                // Each pass tests the leading character until a non-trimmable one is found, then
                // switches to the trailing character; 32 is the space code, so tabs and newlines
                // also count as trimmable.
                boolean trimmable = Intrinsics.compare(text.charAt(!startFound ? startIndex : endIndex), 32) <= 0;
                if (!startFound) {
                    if (!trimmable) {
                        startFound = true;
                    } else {
                        ++startIndex;
                    }
                } else {
                    if (!trimmable) {
                        break;
                    }

                    --endIndex;
                }
            }

            return text.subSequence(startIndex, endIndex + 1).toString();
        }

        /**
         * Callers check for null before calling, since switching on a null enum throws
         * NullPointerException.
         */
        private final ApplicationPermissions.GrantState mapGrantState(GrantState state) {

            switch (state) {
                case DENY:
                    return ApplicationPermissions.GrantState.Denied;
                case GRANT:
                    return ApplicationPermissions.GrantState.Granted;
                case PROMPT:
                    return ApplicationPermissions.GrantState.Default;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

    }

    /**
     * The type passed to the superclass is the same one parseXml sets when it sees the command
     * element.
     */
    public ConfigureApplicationPermissionsCommand(String id, String certificate) {
        super(RemoteCommand.ConfigureApplicationPermissions, id, certificate);;
        this.setEnabled(true);
    }
}
