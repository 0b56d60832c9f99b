/*
 * Starts another installed application at the server's request. parseBundleId or setBundleId
 * supplies the package name. performAction asks the PackageManager for that package's launch
 * intent, adds FLAG_ACTIVITY_CLEAR_TASK and starts it, then reports Success. When there is no
 * launch intent or any step in its try throws, it returns an ErrorResultMessage instead.
 */
package commands;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchApplicationCommand extends BaseRequest {
    /**
     * Package name to launch. It is null until parsed or set, and performAction returns an error
     * result while it is null.
     */
    private String bundleId;

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public LaunchApplicationCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public LaunchApplicationCommand(String str, String str2) {
        super(RemoteCommand.LaunchApplication, str, str2);
        // There is no setEnabled call here, so the flag keeps BaseRequest's initial value.
        Intrinsics.checkNotNullParameter(str, "id");
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage commandResultMessage = new CommandResultMessage(context, getId(), RemoteCommand.LaunchApplication);
        try {
            PackageManager packageManager = context.getPackageManager();
            String str = this.bundleId;
            // A null package name throws here, and the catch turns it into an error result.
            Intrinsics.checkNotNull(str);
            // Null comes back when the package is not installed or has no launcher activity. That
            // case gets its own message naming the package, for example "Failed to get the launch
            // intent for 'com.a'".
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(str);
            if (launchIntentForPackage == null) {
                return new ErrorResultMessage(context, this, "Failed to get the launch intent for '" + this.bundleId + "'");
            }
            // FLAG_ACTIVITY_CLEAR_TASK
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // addFlags keeps the new-task flag the launch intent already carries, which clear-task
            // needs and which starting from a non-activity context requires. The target's existing
            // task is cleared before its activity starts.
            context.startActivity(launchIntentForPackage);
            // The log line is written only after startActivity returns without throwing.
            AppLogger.logDebug(context, "The application '" + this.bundleId + "' has been launched.");
            commandResultMessage.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return commandResultMessage;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }

    /**
     * Reads the id attribute of a command element and the trimmed text of a bundleId element.
     * Other elements are ignored, and without a bundleId element the field keeps any value given
     * earlier through setBundleId.
     */
    public final void parseBundleId(Context context, String str) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "xml");
        XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
        newInstance.setNamespaceAware(true);
        XmlPullParser newPullParser = newInstance.newPullParser();
        // Trim characters <= ' ' from both ends of the input
        int length = str.length() - 1;
        int i = 0;
        boolean z = false;
        // Example: "  <a/>" gives i 2 on the left walk, and the right walk stops at once, so the
        // input becomes "<a/>". An all-blank string becomes "".
        while (i <= length) {
            boolean z2 = Intrinsics.compare((int) str.charAt(!z ? i : length), 32) <= 0;
            if (z) {
                if (!z2) {
                    break;
                }
                length--;
            } else if (z2) {
                i++;
            } else {
                z = true;
            }
        }
        String obj = str.subSequence(i, length + 1).toString();
        newPullParser.setInput(new StringReader(obj));
        int eventType = newPullParser.getEventType();
        StringBuilder sb = new StringBuilder();
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        sb.append(newPullParser.getText());
                    }
                } else if (Intrinsics.areEqual(newPullParser.getName(), "bundleId")) {
                    String sb2 = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                    int length2 = sb2.length() - 1;
                    int i2 = 0;
                    boolean z3 = false;
                    while (i2 <= length2) {
                        boolean z4 = Intrinsics.compare((int) sb2.charAt(!z3 ? i2 : length2), 32) <= 0;
                        if (z3) {
                            if (!z4) {
                                break;
                            }
                            length2--;
                        } else if (z4) {
                            i2++;
                        } else {
                            z3 = true;
                        }
                    }
                    this.bundleId = sb2.subSequence(i2, length2 + 1).toString();
                }
            } else {
                String name = newPullParser.getName();
                if (Intrinsics.areEqual(name, "command")) {
                    int attributeCount = newPullParser.getAttributeCount();
                    for (int i3 = 0; i3 < attributeCount; i3++) {
                        if (Intrinsics.areEqual("id", newPullParser.getAttributeName(i3))) {
                            setId(newPullParser.getAttributeValue(i3));
                        }
                    }
                }
                // Reset on every start tag, so the bundleId value holds only text after the most
                // recent start tag.
                sb.setLength(0);
            }
            try {
                eventType = newPullParser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }

    /**
     * Lets a caller supply the package directly instead of parsing XML. A later parse that finds a
     * bundleId element overwrites it.
     */
    public final void setBundleId(String str) {
        this.bundleId = str;
    }
}
