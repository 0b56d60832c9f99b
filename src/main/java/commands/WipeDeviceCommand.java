/*
 * Carries out a remote device wipe. parseConfig takes the command id and the deactivateFRP flag
 * from the XML. performAction passes the wipe reason and flags to the SecurityRepository obtained
 * from WipeComponent. The returned Outcome decides the report: Success maps to Success, and Error
 * maps to Error with the resolved message. Any thrown exception is logged and reported as Error on
 * the same result object.
 */
package commands;

import android.content.Context;

import injection.WipeComponent;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.core.AppLogger;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import org.jetbrains.annotations.NotNull;
import app.result.Failure;
import app.result.Outcome;
import device.policy.PolicyAdapter;
import app.prefs.AppDataStore;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.devicepolicy.SecurityRepository;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WipeDeviceCommand extends BaseRequest {
    /**
     * These flags are nullable. performAction tests them with areEqual against true, so null
     * counts as false.
     */
    private Boolean deactivateFrp;
    private String wipeReason;
    private Boolean wipeExternal;

    public WipeDeviceCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, the comment argument is dropped and null is used instead.
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public WipeDeviceCommand(@NotNull String id, String comment) {
        super(RemoteCommand.WipeDevice, id, comment);
        this.setEnabled(true);

    }

    @Override
    @NotNull
    protected CommandResult performAction(@NotNull Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage result = new CommandResultMessage(context, this.getId(), RemoteCommand.WipeDevice);

        try {
            AppLogger.logDebug(context, "Starting Wipe of device.");

            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            WipeComponent wipeComponent = (WipeComponent)
                    componentholder.ComponentResolver.getComponent(appContext, WipeComponent.class);

            SecurityRepository wipeManager = wipeComponent.getWipeManager();
            // wipeReason is passed as it stands, and is null when nothing has set it.
            Outcome outcome = wipeManager.verifySecurity(this.wipeReason, Intrinsics.areEqual(this.deactivateFrp, true), Intrinsics.areEqual(this.wipeExternal, true));

            if (outcome instanceof Outcome.Success) {
                result.setResultCode((ActionResult) ActionResult.Success);
            } else {
                // Any Outcome other than Success or Error throws here, and the catch below turns
                // that into an Error result.
                if(!(outcome instanceof Outcome.Error)) throw new NoWhenBranchMatchedException();

                result.setResultCode((ActionResult) ActionResult.Error);
                // The error message is resolved against the context, so the report carries
                // readable text rather than a message reference.
                String errorDetail = ((Outcome.Error) outcome).getError().getMessage().resolve(context);
                result.setException((Exception)(new Exception(errorDetail)));
            }

            // Recorded for both Success and Error outcomes, but skipped when an exception is
            // thrown.
            AppDataStore.INSTANCE.setLastExecutedCommand(this.getType().name());
        } catch (Exception e) {
            AppLogger.logException(context, e);
            result.setResultCode((ActionResult) ActionResult.Error);
            result.setException(e);
        }

        return (CommandResult) result;
    }

    /**
     * Reads only the command id and the deactivateFRP element, and ignores every other element.
     */
    public final void parseConfig(@NotNull Context context, @NotNull String xml) throws XmlPullParserException {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(xml, "xml");
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();

        // trim leading and trailing whitespace and control characters
        int last = xml.length() - 1;
        int first = 0;
        boolean startFound = false;
        // Example: "\n<command/> " is cut to "<command/>" before parsing.
        while (first <= last) {
            boolean match = Intrinsics.compare(xml.charAt(!startFound ? first : last), 32) <= 0;
            if (!startFound) {
                if (match) {
                    ++first;
                } else {
                    startFound = true;
                }
            } else {
                if (!match) {
                    break;
                }

                --last;
            }
        }

       String strCompanyConfiguration = xml.subSequence(first, last + 1).toString();
       parser.setInput(new StringReader(strCompanyConfiguration));

       int eventType = parser.getEventType();
        String nodeName;
        StringBuilder strBuilder = new StringBuilder();

        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
            // Event codes 2, 3 and 4 are the XmlPullParser constants START_TAG, END_TAG and TEXT.
            case 2:
                nodeName = parser.getName();
                if (Intrinsics.areEqual(nodeName, "command")) {
                    int attributeCount = parser.getAttributeCount();

                    for(int i = 0; i < attributeCount; ++i) {
                        String attrName = parser.getAttributeName(i);
                        if (Intrinsics.areEqual("id", attrName)) {
                            String attrValue = parser.getAttributeValue(i);
                            this.setId(attrValue);
                        }
                    }
                }

                strBuilder.setLength(0);
                break;
            case 3:
                nodeName = parser.getName();
                if (Intrinsics.areEqual(nodeName, "deactivateFRP")) {
                    // Only the text since the latest start tag is parsed, because the builder is
                    // cleared on every start tag.
                    this.deactivateFrp = BaseRequest.parseBooleanText(strBuilder);
                }
                break;
            case 4:
                strBuilder.append(parser.getText());
                break;
            default:
                break;
            }

            try {
                eventType = parser.next();
            } catch (IOException e) {
                // On an IOException the error is logged and eventType keeps its previous value.
                AppLogger.logException(context, e);
            }
        }


    }


}
