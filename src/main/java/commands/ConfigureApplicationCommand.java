/*
 * Records or clears a managed-application configuration for one package, as asked by a server
 * command. parseConfiguration must run first: it fills the command id, bundleId and configuration
 * from the command XML. performAction then asks the PolicyAdapter whether a rule blocks that pair.
 * If nothing blocks it, the package is added to AppDataStore's configured applications when a
 * configuration was parsed, or removed when none was. Exceptions inside its try are logged and
 * returned as an ErrorResultMessage, while a rule message from the adapter becomes an error result
 * without logging.
 */
package commands;

import android.content.Context;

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

public final class ConfigureApplicationCommand extends BaseRequest {
    /**
     * Package identifier taken from the bundleId element. It stays null until parseConfiguration
     * sees that element, and each read of it in performAction throws while it is null.
     */
    private String bundleId;
    /**
     * Trimmed text of the configuration element. Null means the element never appeared, which
     * performAction treats as removal. An empty element gives an empty string, which still counts
     * as adding the package.
     */
    private String configuration;

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Built before the try, so an exception from this constructor is not caught below. It is
        // returned only when every step passes, because each early exit returns its own
        // ErrorResultMessage.
        CommandResultMessage commandResultMessage = new CommandResultMessage(context, getId(), RemoteCommand.ConfigureManagedApplication);
        try {
            String str = this.bundleId;
            String str2 = null;
            if (str == null) {
                // This call throws, so the null assignment after it is never reached. The
                // exception lands in the catch below and becomes an error result.
                Intrinsics.throwUninitializedPropertyAccessException("bundleId");
                str = null;
            }
            // Parsing trims the text, so a bundleId element holding only spaces arrives here as an
            // empty string and is rejected like a missing one.
            if (str.length() <= 0) {
                throw new IllegalArgumentException("Missing bundle ID");
            }
            // A null adapter throws here and goes through the catch, so the command cannot succeed
            // without a policy adapter.
            Intrinsics.checkNotNull(policyAdapter);
            String str3 = this.bundleId;
            if (str3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bundleId");
                str3 = null;
            }
            // A null or empty return means the pair is allowed. Any non-empty text makes the
            // command fail with exactly that text, and AppDataStore is left untouched.
            String applicationRule = policyAdapter.getApplicationRule(str3, this.configuration);
            if (applicationRule != null && applicationRule.length() != 0) {
                return new ErrorResultMessage(context, this, applicationRule);
            }
            if (this.configuration == null) {
                AppDataStore appDataStore = AppDataStore.INSTANCE;
                String str4 = this.bundleId;
                if (str4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bundleId");
                } else {
                    str2 = str4;
                }
                appDataStore.removeConfiguredApplication(str2);
            } else {
                AppDataStore appDataStore2 = AppDataStore.INSTANCE;
                String str5 = this.bundleId;
                if (str5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bundleId");
                } else {
                    str2 = str5;
                }
                appDataStore2.addConfiguredApplication(str2);
            }
            commandResultMessage.setResultCode(ActionResult.Success);
            // The command type name is stored only on the success path, after the store update, so
            // a failed command is never recorded as the last one executed.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return commandResultMessage;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }

    /**
     * Pulls the command id from an id attribute on a command element and the trimmed text of
     * bundleId and configuration elements; other elements are ignored. An element that is absent
     * leaves its field as it was, so a missing configuration keeps null and performAction then
     * removes the package.
     */
    public final void parseConfiguration(Context context, String str) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "xml");
        XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
        newInstance.setNamespaceAware(true);
        XmlPullParser newPullParser = newInstance.newPullParser();
        // Trim characters <= ' ' from both ends of the input
        int length = str.length() - 1;
        int i = 0;
        boolean z = false;
        // Moves in from the left past characters at or below space, then in from the right.
        // Example: " ab " stops with i 1 and length 2, giving "ab". An empty or all-blank string
        // ends with i past length and yields "".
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
        // These are the XmlPullParser event constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG and
        // 4 TEXT.
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        // Text pieces are appended, so all text read since the last start tag
                        // waits here until an end tag takes it.
                        sb.append(newPullParser.getText());
                    }
                } else {
                    String name = newPullParser.getName();
                    // The factory is namespace aware, so getName gives the local name and a
                    // prefixed element matches too. If the element has child elements, only the
                    // text after the last child's start tag reaches this value.
                    if (Intrinsics.areEqual(name, "configuration")) {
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
                        // If the element repeats, each end tag overwrites the field, so the last
                        // one wins.
                        this.configuration = sb2.subSequence(i2, length2 + 1).toString();
                    } else if (Intrinsics.areEqual(name, "bundleId")) {
                        String sb3 = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(sb3, "toString(...)");
                        int length3 = sb3.length() - 1;
                        int i3 = 0;
                        boolean z5 = false;
                        while (i3 <= length3) {
                            boolean z6 = Intrinsics.compare((int) sb3.charAt(!z5 ? i3 : length3), 32) <= 0;
                            if (z5) {
                                if (!z6) {
                                    break;
                                }
                                length3--;
                            } else if (z6) {
                                i3++;
                            } else {
                                z5 = true;
                            }
                        }
                        this.bundleId = sb3.subSequence(i3, length3 + 1).toString();
                    }
                }
            } else {
                String name2 = newPullParser.getName();
                if (Intrinsics.areEqual(name2, "command")) {
                    int attributeCount = newPullParser.getAttributeCount();
                    for (int i4 = 0; i4 < attributeCount; i4++) {
                        if (Intrinsics.areEqual("id", newPullParser.getAttributeName(i4))) {
                            setId(newPullParser.getAttributeValue(i4));
                        }
                    }
                }
                // Clearing on every start tag limits an end tag to the text after the most recent
                // start tag. Example: <bundleId> com.a </bundleId> collects " com.a ", which is
                // trimmed to "com.a".
                sb.setLength(0);
            }
            try {
                eventType = newPullParser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public ConfigureApplicationCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public ConfigureApplicationCommand(String id, String comment) {
        super(RemoteCommand.ConfigureManagedApplication, id, comment);
        Intrinsics.checkNotNullParameter(id, "id");
        setEnabled(true);
    }
}
