/*
 * Shows a local notification whose text arrives in a server command, and reports whether it was
 * posted. parseNotification must run first to read the command id and the notifMessage text.
 * performAction then builds a PendingIntent that opens MainActivity with the text as an extra, and
 * hands the title, body, icon and intent to the NotificationSender from the AppComponent.
 * Exceptions inside its try are logged and returned as an ErrorResultMessage.
 */
package commands;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.presenter.activities.MainActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.core.AppLogger;
import app.core.Message;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import injection.AppComponent;
import app.locator.ServiceLocator;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayNotificationCommand extends BaseRequest {
    /**
     * Trimmed text of the notifMessage element, null until parsed.
     */
    private String notifMessage;

    public DisplayNotificationCommand(String str) {
        super(RemoteCommand.DisplayNotification, str, null);
        Intrinsics.checkNotNullParameter(str, "id");
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage commandResultMessage = new CommandResultMessage(context, getId(), RemoteCommand.DisplayNotification);
        try {
            String str = this.notifMessage;
            // With no text nothing is shown. The message goes back without a Success code and
            // without recording the last command.
            if (str == null || str.length() == 0) {
                return commandResultMessage;
            }
            Intent intent = new Intent(context, (Class<?>) MainActivity.class);
            // A time-based action makes each intent differ under Intent.filterEquals. With request
            // code 0 and FLAG_UPDATE_CURRENT, a new notification therefore gets its own
            // PendingIntent instead of rewriting the extra of one posted earlier.
            intent.setAction("com.midevan.clientmdm.mdm:" + System.currentTimeMillis());
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fcm_message_key", this.notifMessage);
            // FLAG_MUTABLE | FLAG_UPDATE_CURRENT on API 31+, else FLAG_UPDATE_CURRENT
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            // The sender comes from the AppComponent found through the application context. The
            // notification id is a random int seeded with the current time, so successive
            // notifications normally get distinct ids and do not replace each other, though a
            // collision is possible.
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            ((AppComponent) serviceLocator.get(applicationContext, AppComponent.class)).getNotificationSender().showNotification(new Random(new Date().getTime()).nextInt(), new Message.FormattedString(2131951700), new Message.DynamicString(str), new NotificationOptionsModel(R.drawable.ic_notification_warning, activity, null, null));
            // Success is set only after showNotification returns without throwing.
            commandResultMessage.setResultCode(ActionResult.Success);
            AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
            return commandResultMessage;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }

    /**
     * Walks the XML the same way as the other command parsers: an id attribute on a command
     * element sets the id, and the trimmed text of a notifMessage element sets the message. A
     * missing element leaves notifMessage as it was.
     */
    public final void parseNotification(Context context, String str) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "xml");
        XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
        newInstance.setNamespaceAware(true);
        XmlPullParser newPullParser = newInstance.newPullParser();
        // Trim characters <= ' ' from both ends of the input
        int length = str.length() - 1;
        int i = 0;
        boolean z = false;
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
        // Event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG and 4
        // TEXT.
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        sb.append(newPullParser.getText());
                    }
                } else if (Intrinsics.areEqual(newPullParser.getName(), "notifMessage")) {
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
                    // Example: a notifMessage element holding a newline, " Hello " and another
                    // newline becomes "Hello". A whitespace-only element becomes "", which
                    // performAction treats as nothing to show.
                    this.notifMessage = sb2.subSequence(i2, length2 + 1).toString();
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
                // Text collected before any start tag is dropped here, so each end tag sees only
                // text after the latest start tag.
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
