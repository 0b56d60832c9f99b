/*
 * Holds an error reply from the server. parseError reads the command id and the trimmed code and
 * maxSupportedVersion texts from the XML. performAction only writes the code to the debug log and
 * returns null, so this command yields no result message. getCode exposes the parsed code.
 */
package commands;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.core.AppLogger;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorCommand extends BaseRequest {
    /**
     * Trimmed text of the code element, null until parsed.
     */
    private String code;
    /**
     * Trimmed text of the maxSupportedVersion element, null until parsed.
     */
    private String maxSupportedVersion;

    public ErrorCommand(String str, String str2) {
        super(RemoteCommand.Error, str, str2);
        Intrinsics.checkNotNullParameter(str, "id");
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null code prints as "Error with code: null" through string concatenation.
        AppLogger.logDebug(context, "Error with code: " + this.code);
        // Null means this command yields no CommandResult object, so whatever consumes
        // performAction sees null for it.
        return null;
    }

    /**
     * Null until parseError has seen a code element.
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * Reads the id attribute of a command element and the trimmed text of code and
     * maxSupportedVersion elements. Other elements are ignored, and a missing element leaves its
     * field unchanged.
     */
    public final void parseError(Context context, String str) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "xml");
        XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
        newInstance.setNamespaceAware(true);
        XmlPullParser newPullParser = newInstance.newPullParser();
        // Trim characters <= ' ' from both ends of the input
        int length = str.length() - 1;
        int i = 0;
        boolean z = false;
        // Tab and newline count as blanks because both are below space. Example: a string of a
        // tab, "<x/>" and a newline trims to "<x/>".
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
        // 1 END_DOCUMENT ends the loop; 2, 3 and 4 are START_TAG, END_TAG and TEXT.
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        sb.append(newPullParser.getText());
                    }
                } else {
                    String name = newPullParser.getName();
                    // Matching uses the local name. The text stored is whatever accumulated since
                    // the most recent start tag.
                    if (Intrinsics.areEqual(name, "code")) {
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
                        this.code = sb2.subSequence(i2, length2 + 1).toString();
                    } else if (Intrinsics.areEqual(name, "maxSupportedVersion")) {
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
                        // Each element is stored on its own end tag, and a repeated element
                        // overwrites the earlier value.
                        this.maxSupportedVersion = sb3.subSequence(i3, length3 + 1).toString();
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
                // Reset on every start tag so text from an earlier element never leaks into the
                // next one.
                sb.setLength(0);
            }
            try {
                eventType = newPullParser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }
}
