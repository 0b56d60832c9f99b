/*
 * Applies company-wide parameters sent by the server: support contacts, the 401 revocation flag,
 * the constructor-API mode, Samsung license keys, the polling interval and FRP Google account ids.
 * parseParameters walks the XML once to fill the fields. It hands the frpGoogleUserIds subtree to
 * parseGoogleUserIds on the same parser. performAction then stores the values in AppDataStore and
 * reacts to changes, switching between polling and FCM push when the interval moves to or from
 * zero. A license failure is only logged, while a non-empty FRP notification text turns the result
 * into Error.
 */
package commands;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.midevan.clientmdm.old.workers.PoolingWorker;
import injection.AppComponent;
import injection.NetworkComponent;
import app.helper.LicenseHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.core.AppLogger;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import network.ConnectionChecker;
import org.jetbrains.annotations.NotNull;
import device.policy.PolicyAdapter;
import app.prefs.AppDataStore;
import app.activesync.CommonRestrictions;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateCompanyParametersCommand extends BaseRequest {

    public UpdateCompanyParametersCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public UpdateCompanyParametersCommand(@NotNull String id, String comment) {
        super(RemoteCommand.UpdateCompanyParameters, id, comment);
        this.setEnabled(true);

    }

    /**
     * The text fields default to empty strings, so performAction stores empty values when the XML
     * omits an element.
     */
    private String supportEmail = "";
    private String supportPhone = "";

    private String samsungBasicLicenseKey = "";
    private String samsungPremiumLicenseKey = "";
    /**
     * Stays null unless parsing found at least one frpGoogleUserId, and it is passed to
     * buildNotificationText as it stands.
     */
    private List frpGoogleUserIds;
    /**
     * Zero means push via FCM instead of the polling worker. performAction compares this value
     * with the stored one to decide what to start or stop.
     */
    private int poolingInterval;
    private boolean revokedOn401;
    private boolean constructorApiUsedWithDeviceOwner;

    /**
     * Uses the same two-phase trim as parseParameters: i is 0 while skipping leading characters up
     * to 0x20, then 1 while dropping trailing ones. Example: " key \t" gives "key", and an empty
     * or all-blank builder gives "".
     */
    private final String trimBuilder(StringBuilder builder) {
        CharSequence charSequence = builder.toString();
        int first = 0;
        int last = charSequence.length() - 1;
        int i = 0;
        while (first <= last) {
            int x = (i == 0) ? first : last;
            boolean  match = charSequence.charAt(x) <= 0x20;
            if (i == 0) {
                if (!match) {
                    i = 1;
                } else {
                    first++;
                }
            } else {
                if (!match) {
                    break;
                }
                last--;
            }
        }

        CharSequence str = charSequence.subSequence(first, last + 1);

        return str.toString();
    }

    /**
     * Completion listener for the FCM token request. It stores the token on success, and otherwise
     * logs the task exception, or an error line when the task carries none.
     */
    private static final void onFcmTokenResult(Context context, @NotNull Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            AppDataStore.INSTANCE.setFcmRegistrationId((String) task.getResult());
        } else {
            if (task.getException() != null) {
                Exception e = task.getException();
                Intrinsics.checkNotNull(e);
                AppLogger.logException(context, e);
            } else {
                AppLogger.log(context, Log.ERROR, "UpdateCompanyParameters : FCM task failed with null exception");
            }

        }
    }

    /**
     * Reads frpGoogleUserId elements from the current position until the closing frpGoogleUserIds
     * tag and returns them trimmed, in document order. The parser is left on that end tag, so the
     * caller's loop resumes after it. Reaching the end of the document first returns null.
     * Example: <frpGoogleUserIds><frpGoogleUserId> a </frpGoogleUserId></frpGoogleUserIds> yields
     * ["a"].
     */
    private final List parseGoogleUserIds(Context context, XmlPullParser parser) throws XmlPullParserException {
        ArrayList frpGoogleUserIds = new ArrayList<>();

        int eventType = parser.getEventType();
        StringBuilder strBuilder = new StringBuilder();
        // iterate over all node
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    strBuilder.setLength(0);
                    break;

                case XmlPullParser.TEXT:
                    strBuilder.append(parser.getText());
                    break;

                case XmlPullParser.END_TAG:
                    nodeName = parser.getName();
                    // The container tag is checked first, so the list is returned as soon as the
                    // container closes.
                    if (Intrinsics.areEqual(nodeName, "frpGoogleUserIds")) {
                        return frpGoogleUserIds;
                    }

                    if (Intrinsics.areEqual(nodeName, "frpGoogleUserId")) {
                        frpGoogleUserIds.add(trimBuilder(strBuilder));
                    }

                    break;

                default:
                    break;
            }

            try {
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }

        }

        return null;
    }


    @Override
    @NotNull
    protected CommandResult performAction(@NotNull Context context, PolicyAdapter policyAdapter) {

        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage result = new CommandResultMessage(context, this.getId(), RemoteCommand.UpdateCompanyParameters);

        try {
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            NetworkComponent networkComponent = (NetworkComponent)
                    componentholder.ComponentResolver.getComponent(appContext, NetworkComponent.class);
            // The connection checker gates the restriction re-evaluation below.
            ConnectionChecker connectionChecker = networkComponent.getConnectionChecker();
            AppDataStore ads = AppDataStore.INSTANCE;
            // These three values are stored unconditionally, before any step that can fail.
            ads.setSupportMail(this.supportEmail);
            ads.setSupportPhone(this.supportPhone);
            ads.setRevokedOn401(this.revokedOn401);

            // Restrictions are recomputed only when the constructor-API mode actually changes, a
            // policy adapter exists and the device is online.
            if (ads.isUseConstructorApiWithDo() != this.constructorApiUsedWithDeviceOwner && policyAdapter != null && connectionChecker.isConnected()) {
                DevicePolicyApplier configureAndroid = ads.getConfigPolicy();
                CommonRestrictions ccr = null;
                if (configureAndroid != null) {
                    ccr = configureAndroid.getRestrictions();
                }
                if (ccr != null) {
                    // The mode flag is saved between the two adapter calls. getRestrictionsDiff
                    // therefore runs while the old value is stored, and getRestrictionsString runs
                    // after the new one is.
                    policyAdapter.getRestrictionsDiff(ccr);
                    ads.setUseConstructorApiWithDo(this.constructorApiUsedWithDeviceOwner);
                    policyAdapter.getRestrictionsString(ccr);
                }
            }

            // Makes sure the flag is stored even when the block above was skipped, for example
            // when offline or with no stored restrictions.
            if (ads.isUseConstructorApiWithDo() != this.constructorApiUsedWithDeviceOwner) {
                ads.setUseConstructorApiWithDo(this.constructorApiUsedWithDeviceOwner);
            }

            // This step has its own try block, so a license error is logged and the remaining
            // parameters are still applied.
            try {
                if (LicenseHelper.instance.activateLicense(context, this.samsungPremiumLicenseKey, this.samsungBasicLicenseKey, this.constructorApiUsedWithDeviceOwner)) {
                    AppComponent appComponent = (AppComponent) componentholder.ComponentResolver.getComponent(context, AppComponent.class);
                    // The license key updater is refreshed only when activateLicense reports true.
                    appComponent.getLicenseKeyUpdater().refresh();
                }
            } catch (Exception e) {
                AppLogger.log(context, Log.ERROR, "UpdateCompanyParameters: Unable to update Samsung license keys");
                AppLogger.logException(context, e);
            }


            // Worked cases: 0 to 15 cancels and re-enqueues the polling worker. 15 to 0 cancels it
            // and turns on FCM with a token request. 15 to 30 only stores the value. A negative
            // new value is stored and neither branch runs.
            int oldPoolingInteval = ads.getPoolingInterval();
            int newPoolingInterval = this.poolingInterval;
            ads.setPoolingInterval(newPoolingInterval);
            if (oldPoolingInteval != newPoolingInterval) {
                if (newPoolingInterval > 0) {
                    if (oldPoolingInteval == 0) {
                        PoolingWorker.companion.cancel(context);
                        PoolingWorker.companion.enqueue(context);
                    }
                } else if (this.poolingInterval == 0) {
                    if (oldPoolingInteval > 0) {
                        PoolingWorker.companion.cancel(context);
                        // The token is fetched asynchronously, so onFcmTokenResult may store it
                        // after performAction has already returned.
                        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                        Task instanceIdResult = FirebaseMessaging.getInstance().getToken();
                        instanceIdResult.addOnCompleteListener((task) -> onFcmTokenResult(context, task));
                    }
                }
            }

            String frpTxt = null;
            if (policyAdapter != null) {
                // Without a policy adapter no FRP text is built, and the command succeeds.
                frpTxt = policyAdapter.buildNotificationText(context, this.frpGoogleUserIds);
            }
            // A non-empty text from the adapter is reported as Error, with that text as the
            // exception message.
            if (frpTxt != null && frpTxt.length() != 0) {
                result.setResultCode(ActionResult.Error);
                result.setException((Exception)(new Exception(frpTxt)));
            } else {
                result.setResultCode((ActionResult) ActionResult.Success);
            }
        } catch (Exception e) {
            AppLogger.logException(context, e);
            // Any other exception replaces the result with an ErrorResultMessage.
            result = (CommandResultMessage) (new ErrorResultMessage(context, this, e));
        }

        return (CommandResult) result;
    }

    /**
     * Fills the fields from the command XML and must run before performAction. Elements absent
     * from the XML leave their fields at their previous values.
     */
    public final void parseParameters(@NotNull Context context, @NotNull String xml) throws XmlPullParserException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(xml, "xml");
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();

        // trim leading and trailing whitespace and control characters
        int last = xml.length() - 1;
        int first = 0;
        boolean startFound = false;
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

        String trimmedXml = xml.subSequence(first, last + 1).toString();
        parser.setInput(new StringReader(trimmedXml));
        int eventType = parser.getEventType();
        String nodeName;
        StringBuilder strBuilder = new StringBuilder();

        // Event codes 2, 3 and 4 are the XmlPullParser constants START_TAG, END_TAG and TEXT.
        while(eventType != XmlPullParser.END_DOCUMENT) {
            String attrName;
            String attrValue;
            switch(eventType) {
            case 2:
                nodeName = parser.getName();
                if (Intrinsics.areEqual(nodeName, "command")) {
                    int attributeCount = parser.getAttributeCount();

                    for(int i = 0; i < attributeCount; ++i) {
                        attrName = parser.getAttributeName(i);
                        if (Intrinsics.areEqual("id", attrName)) {
                            attrValue = parser.getAttributeValue(i);
                            this.setId(attrValue);
                        }
                    }
                } else if (Intrinsics.areEqual(nodeName, "frpGoogleUserIds")) {
                    // The nested list is consumed here on the same parser. An empty or
                    // unterminated list leaves frpGoogleUserIds unchanged.
                    List frpList = this.parseGoogleUserIds(context, parser);
                    if (frpList != null && !frpList.isEmpty()) {
                        this.frpGoogleUserIds = frpList;
                    }
                }

                // The builder is also cleared after the nested parse, so text from the FRP list
                // never reaches the next end tag.
                strBuilder.setLength(0);
                break;
            case 3:
                nodeName = parser.getName();
                if (nodeName != null) {
                    switch(nodeName) {
                    // Both spellings of the tag set the same field, so either form is accepted.
                    case "areConstructorApiUsedWithDeviceOwner":
                        // Flags and the interval go through BaseRequest parsing helpers, while
                        // string values are trimmed with trimBuilder.
                        this.constructorApiUsedWithDeviceOwner = BaseRequest.parseBooleanText(strBuilder);
                        break;
                    case "areContructorApiUsedWithDeviceOwner":
                        this.constructorApiUsedWithDeviceOwner = BaseRequest.parseBooleanText(strBuilder);
                        break;
                    case "samsungBasicLicenseKey":
                        this.samsungBasicLicenseKey = this.trimBuilder(strBuilder);
                        break;
                    case "poolingInterval":
                        this.poolingInterval = BaseRequest.parseIntText(strBuilder);
                        break;
                    case "supportEmailAddress":
                        this.supportEmail = this.trimBuilder(strBuilder);
                        break;
                    case "isRevokedOn401":
                        this.revokedOn401 = BaseRequest.parseBooleanText(strBuilder);
                        break;
                    case "supportPhoneNumber":
                        this.supportPhone = this.trimBuilder(strBuilder);
                        break;
                    case "samsungPremiumLicenseKey":
                        this.samsungPremiumLicenseKey = this.trimBuilder(strBuilder);
                        break;
                    default:
                        break;
                    }
                }
                break;
            case 4:
                strBuilder.append(parser.getText());
                break;
            default:
                break;
            }

            try {
                // On an IOException the error is logged and eventType keeps its previous value.
                eventType = parser.next();
            } catch (IOException e) {
                AppLogger.logException(context, e);
            }
        }

    }

}
