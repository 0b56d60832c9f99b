/*
 * Handles a remote command that passes a token, this app's device-admin component and a callback
 * to a_2.c. parseToken trims the XML, takes the command id from a command element's id attribute
 * and stores the trimmed text of the token element in the token field, which performAction later
 * reads, so parsing must come first. performAction returns null after starting the call, and the
 * callback reports success or error itself. Only an exception thrown while starting the call gives
 * a direct error result.
 */
package commands;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;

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
import y1.a_2;
import y1.e_2;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ConfigureAfwAccountCommand extends BaseRequest {

    /**
     * Null until parseToken runs; it is then at least "", even when no token element exists.
     */
    private String token;

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public ConfigureAfwAccountCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public ConfigureAfwAccountCommand(String id, String comment) {
        super(RemoteCommand.ConfigureAfwAccount, id, comment);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        try {
            // a reports success and uses its arguments only in the null checks; b logs the error
            // text and reports it.
            e_2 callback = new e_2() {
                @Override
                public void a(Account account, String deviceHint) {
                    Intrinsics.checkNotNullParameter(account, "account");
                    Intrinsics.checkNotNullParameter(deviceHint, "deviceHint");
                    reportSuccess(context);
                }

                @Override
                public void b(e_2.a_2 error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    AppLogger.logDebug(context, error.toString());
                    reportError(context, error.toString());
                }
            };

            ComponentName adminComponent = new ComponentName(context, DeviceAdminReceiver.class);
            new a_2(context, adminComponent).c(token, callback);
            // Reached only if the call above does not throw, so a failed start is not recorded as
            // the last command.
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
        } catch (Exception e) {
            AppLogger.logException(context, e);
            CommandResultMessage errorResult = new ErrorResultMessage(context, this, e);
            // Sets the result code and the exception explicitly on the error message before
            // returning it.
            errorResult.setResultCode(ActionResult.Error);
            errorResult.setException(e);
            return errorResult;
        }

        // The outcome is delivered later through the callback, not through this return value.
        return null;
    }

    /**
     * Reads only the command id and the token from the XML; other elements are passed over.
     */
    public final void parseToken(Context context, String xml) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(xml, "xml");
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();

        // обрезаем символы <= ' ' с обоих концов
        int start = 0;
        // Trims characters up to space from both ends: "  <x/>\n" leaves "<x/>", and
        // all-whitespace input leaves "".
        int end = xml.length() - 1;
        boolean foundStart = false;
        while (start <= end) {
            boolean isWhitespace;
            if (!foundStart) {
                isWhitespace = Intrinsics.compare(xml.charAt(start), 32) <= 0;
            } else {
                isWhitespace = Intrinsics.compare(xml.charAt(end), 32) <= 0;
            }

            if (!foundStart) {
                if (!isWhitespace) {
                    foundStart = true;
                } else {
                    start++;
                }
            } else {
                if (!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
        }

        parser.setInput(new StringReader(xml.subSequence(start, end + 1).toString()));
        int eventType = parser.getEventType();
        StringBuilder text = new StringBuilder();
        // Reset first so a payload without a token element does not keep an earlier value.
        token = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    boolean isCommand = Intrinsics.areEqual(parser.getName(), "command");
                    if (isCommand) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (Intrinsics.areEqual("id", parser.getAttributeName(i))) {
                                setId(parser.getAttributeValue(i));
                            }
                        }
                    }
                    // Clearing on every start tag keeps only the text inside the token's own
                    // element.
                    text.setLength(0);
                    break;
                case XmlPullParser.TEXT:
                    text.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    // Only the token end tag is used; if several appear, the last one's trimmed
                    // text wins.
                    if (Intrinsics.areEqual(parser.getName(), "token")) {
                        CharSequence tokenText = text.toString();
                        Intrinsics.checkNotNullExpressionValue(tokenText, "toString(...)");
                        int tokenStart = 0;
                        int tokenEnd = tokenText.length() - 1;
                        boolean foundTokenStart = false;
                        while (tokenStart <= tokenEnd) {
                            boolean isWhitespace;
                            if (!foundTokenStart) {
                                isWhitespace = Intrinsics.compare(tokenText.charAt(tokenStart), 32) <= 0;
                            } else {
                                isWhitespace = Intrinsics.compare(tokenText.charAt(tokenEnd), 32) <= 0;
                            }

                            if (!foundTokenStart) {
                                if (!isWhitespace) {
                                    foundTokenStart = true;
                                } else {
                                    tokenStart++;
                                }
                            } else {
                                if (!isWhitespace) {
                                    break;
                                } else {
                                    tokenEnd--;
                                }
                            }
                        }
                        token = tokenText.subSequence(tokenStart, tokenEnd + 1).toString();
                    }
                    break;
            }

            try {
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }
    }
}
