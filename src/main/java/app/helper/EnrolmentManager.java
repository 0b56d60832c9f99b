/*
 * Drives device enrolment against a mobile site: it sends the IMEI and activation-code enrolment
 * requests, turns their results into user-facing error messages, and finishes registration either
 * by a direct check-in or after fetching a Firebase messaging token. Enrolment data reaches
 * AppDataStore from the provisioning wizard's admin extras bundle, and isEnrolmentDataComplete
 * judges it by the stored enrolment type; clearServerState resets state when it falls short.
 * Results come back asynchronously through EnrolmentListener, and the is* checks let a listener
 * tell JSON, a configuration URI for sendConfigurationUri, or a TLS failure apart.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.Log;

import app.activesync.HttpRequest;
import app.activesync.RequestResult;
import app.core.AppLogger;
import app.dataplan.type.TaskStatus;
import injection.ProfileComponent;
import injection.RegistrationComponent;
import injection.SettingsComponent;
import app.locator.ServiceLocator;
import app.mdm.message.CheckInMessage;
import notification.ToastNotifier;
import app.prefs.AppDataStore;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import com.midevan.clientmdm.presenter.activities.MainActivity;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EnrolmentManager {
    /**
     * Single shared instance; the constructor is private and the class holds no other fields, so
     * all enrolment state lives in AppDataStore.
     */
    public static final EnrolmentManager instance = new EnrolmentManager();

    private EnrolmentManager() {
    }

    // Applies the default value of the boolean argument when bit 2 of the mask is set
    public static void launchEnrolment$default(EnrolmentManager manager, Context context, boolean startRegistration, int mask, Object marker) {
        manager.launchEnrolment(context, (mask & 2) != 0 ? false : startRegistration);
    }

    /**
     * Picks a localized message in a fixed order: a redirect first, then results flagged with an
     * error (by exception type, then HTTP status), then known phrases in the response body, and
     * last the body test against the vendor literal. portalMode widens which status codes count as
     * a wrong user name or code.
     */
    public final String getErrorMessage(Context context, RequestResult requestResult, boolean portalMode) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestResult, "result");
        // A redirect is reported as a local authentication error before any error flag or body is
        // examined.
        if (requestResult.isRedirect()) {
            String message = context.getString(R.string.enrolment_error_local_auth);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return message;
        }
        if (requestResult.hasError()) {
            // Exception type wins over status code: a timeout, unknown host or TLS failure returns
            // its own message whatever the status is.
            if (requestResult.getException() instanceof java.net.SocketTimeoutException) {
                String message = context.getString(R.string.enrolment_error_timeout);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            }
            if (requestResult.getException() instanceof java.net.UnknownHostException) {
                String message = context.getString(R.string.enrolment_error_unknown_host);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            }
            if (requestResult.getException() instanceof javax.net.ssl.SSLHandshakeException || requestResult.getException() instanceof javax.net.ssl.SSLPeerUnverifiedException) {
                String message = context.getString(R.string.enrolment_error_certificate);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            }
            // Example: status 404 gives the no-mobile-portal message in either mode; with
            // portalMode true, 400, 403 and 500 give the incorrect user name message, while with
            // portalMode false those codes, like any other, fall to the generic branch.
            if (requestResult.getStatusCode() != 404) {
                if ((!portalMode || requestResult.getStatusCode() != 400) && (!portalMode || requestResult.getStatusCode() != 403) && (!portalMode || requestResult.getStatusCode() != 500)) {
                    // The generic branch needs the result to carry an exception; checkNotNull
                    // throws NullPointerException when it is null.
                    final Throwable exception = requestResult.getException();
                    Intrinsics.checkNotNull(exception);
                    return StringsKt.trimIndent("An unknown exception occurred :\n                    " + exception.getMessage());
                }
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The message is filled with the stored enrolment user name and security code.
                String message = context.getString(R.string.mobile_portal_incorrect_username_message, AppDataStore.INSTANCE.getEnrolmentUserName(), AppDataStore.INSTANCE.getEnrolmentSecurityCode());
                Intrinsics.checkNotNull(message);
                return message;
            }
            String message = context.getString(R.string.enrolment_error_no_mobile_portal);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return message;
        }
        else if (StringsKt.contains(requestResult.getRawResult(), "Sorry, your session is expired", false)) {
            String message = context.getString(R.string.enrolment_error_expired_session);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return message;
        }
        else if (StringsKt.contains(requestResult.getRawResult(), "Device activation code unknown !", false)) {
            String message = context.getString(R.string.enrolment_error_activation_code_unknown);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return message;
        }
        else {
            // Flag 2 is Pattern.CASE_INSENSITIVE, and matches() needs the whole body to equal the
            // quoted literal, so outside portal mode every body except that word (in any letter
            // case) yields the incorrect-mobile-site message.
            if (!portalMode && !Pattern.compile(Pattern.quote("samplevendor"), 2).matcher(requestResult.getRawResult()).matches()) {
                String message = context.getString(R.string.enrolment_error_incorrect_mobile_site);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            }
            // Reached in portal mode, or when the body is the vendor literal; the body is logged
            // if non-empty, otherwise the exception if present, before the backend-site message is
            // returned.
            AppLogger.logDebug(context, "Unhandled error :");
            if (requestResult.getRawResult().length() > 0) {
                AppLogger.logDebug(context, requestResult.getRawResult());
            }
            else if (requestResult.getException() != null) {
                final Exception exception = requestResult.getException();
                Intrinsics.checkNotNull(exception);
                AppLogger.logException(context, exception);
            }
            String message = context.getString(R.string.enrolment_error_incorrect_backend_site);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return message;
        }
    }

    /**
     * The stored enrolment type decides which fields must be non-empty: types 0 and 2 need mobile
     * site, user name and activation code; type 1 needs mobile site and security code; any other
     * type returns false. Example: type 1 with an empty security code gives false.
     */
    public final boolean isEnrolmentDataComplete() {
        final AppDataStore instance = AppDataStore.INSTANCE;
        final int enrolmentType = instance.getEnrolmentType();
        final String mobileSite = instance.getMobileSite();
        final String enrolmentSecurityCode = instance.getEnrolmentSecurityCode();
        final String enrolmentActivationCode = instance.getEnrolmentActivationCode();
        final String enrolmentUserName = instance.getEnrolmentUserName();
        if (enrolmentType != 0) {
            return enrolmentType != 1 ? enrolmentType == 2 && mobileSite.length() > 0 && enrolmentUserName.length() > 0 && enrolmentActivationCode.length() > 0 : mobileSite.length() > 0 && enrolmentSecurityCode.length() > 0;
        }
        else return mobileSite.length() > 0 && enrolmentUserName.length() > 0 && enrolmentActivationCode.length() > 0;
    }

    public final boolean isSslError(RequestResult requestResult) {
        Intrinsics.checkNotNullParameter(requestResult, "result");
        return requestResult.getException() instanceof javax.net.ssl.SSLHandshakeException || requestResult.getException() instanceof javax.net.ssl.SSLPeerUnverifiedException;
    }

    /**
     * Parses the raw body only to validate it, and the JSONObject is discarded. Redirects and
     * error results return false without logging, while a parse failure is logged and also returns
     * false.
     */
    public final boolean isJsonResponse(Context context, RequestResult requestResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestResult, "result");
        if (!requestResult.isRedirect() && !requestResult.hasError()) {
            try {
                new JSONObject(requestResult.getRawResult());
                return true;
            }
            catch (Exception ignored) {
                AppLogger.logDebug(context, "IMEI enrolment failed : Unable to parse JSON in " + requestResult.getRawResult());
                return false;
            }
        }
        return false;
    }

    /**
     * Case-sensitive prefix test on the raw body; a match is the kind of URI that
     * sendConfigurationUri opens.
     */
    public final boolean isConfigUriResponse(Context context, RequestResult requestResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestResult, "result");
        return !requestResult.isRedirect() && !requestResult.hasError() && StringsKt.startsWith(requestResult.getRawResult(), "mdmclient://", false);
    }

    /**
     * Reads enrolment values from the provisioning admin extras bundle and stores them. Server
     * state is reset when the install type cannot be parsed or the stored data is incomplete for
     * that type. Without a bundle, nothing is stored or cleared.
     */
    public final void handleWizardIntent(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        PersistableBundle persistableBundle = intent.getParcelableExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE");
        if (persistableBundle != null) {
            final String installTypeText = persistableBundle.getString("InstallType");
            AppLogger.logDebug(context, "Installation type received from wizard : " + '\'' + installTypeText + '\'');
            final String mobileSiteUrl = persistableBundle.getString("MobileSiteUrl");
            AppLogger.logDebug(context, "Mobile site url received from wizard : " + '\'' + mobileSiteUrl + '\'');
            final String userMail = persistableBundle.getString("UserMail");
            AppLogger.logDebug(context, "Mail address received from wizard: " + '\'' + userMail + '\'');
            final String activationCode = persistableBundle.getString("ActivationCode");
            // Codes are logged only as a mask, which shows whether they were present.
            AppLogger.logDebug(context, "Activation code received from wizard : " + '\'' + (activationCode == null ? null : "****") + '\'');
            final String securityCode = persistableBundle.getString("SecurityCode");
            AppLogger.logDebug(context, "Security code received from wizard : " + '\'' + (securityCode == null ? null : "****") + '\'');
            int installType;
            try {
                // A null install type throws NullPointerException from checkNotNull, which is
                // caught here alongside NumberFormatException.
                Intrinsics.checkNotNull(installTypeText);
                // Strips leading and trailing characters up to and including the space
                installType = Integer.parseInt(installTypeText.trim());
            }
            catch (NumberFormatException | NullPointerException exception){
                AppLogger.log(context, Log.ERROR, "Wrong install type format!");
                // On a bad install type nothing from the bundle is stored; state is reset and the
                // method returns.
                this.clearServerState(context);
                return;
            }
            final AppDataStore instance = AppDataStore.INSTANCE;
            instance.setEnrolmentType(installType);
            // Missing bundle values are stored as empty strings, which isEnrolmentDataComplete
            // treats as not given.
            instance.setMobileSiteUrl(mobileSiteUrl == null ? "" : mobileSiteUrl);
            instance.setEnrolmentSecurityCode(securityCode == null ? "" : securityCode);
            instance.setEnrolmentUserName(userMail == null ? "" : userMail);
            instance.setEnrolmentActivationCode(activationCode == null ? "" : activationCode);
            // Example: install type "1" with no security code in the bundle stores an empty code,
            // so the check fails and server state is reset.
            if (!this.isEnrolmentDataComplete()) {
                this.clearServerState(context);
            }
        }
        else {
            AppLogger.logDebug(context, "No enrolment data received from wizard");
        }
    }

    /**
     * Resolves the settings component through the service locator from the application context and
     * resets its state cleaner; both failure paths of handleWizardIntent use this.
     */
    public final void clearServerState(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        final Object component = ServiceLocator.get(applicationContext, SettingsComponent.class);
        ((SettingsComponent) component).getStateCleaner().reset();
    }

    /**
     * true opens the registration-in-progress screen and passes the flag on; false opens the main
     * activity with the enrolment action string.
     */
    public final void launchEnrolment(Context context, boolean startRegistration) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (startRegistration) {
            RegistrationInProgressActivity.Companion.launch(context, startRegistration);
        }
        else {
            MainActivity.ActivityLauncher.launch(context, "LaunchEnrolmentAction");
        }
    }

    /**
     * Builds a GET to the site's DEVICEIMEIENROLMENT path, with the IMEI as given and the security
     * code Base64-encoded from its UTF-8 bytes. It is sent asynchronously with cookies and
     * redirects enabled, and the result arrives in enrolmentListener.onImeiResponse.
     */
    public final void requestImeiEnrolment(Context context, final EnrolmentListener enrolmentListener, String mobileSiteUrl, String imei, String securityCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(enrolmentListener, "handler");
        Intrinsics.checkNotNullParameter(mobileSiteUrl, "mobileSiteUrl");
        Intrinsics.checkNotNullParameter(imei, "imei");
        Intrinsics.checkNotNullParameter(securityCode, "securityCode");
        String url = mobileSiteUrl + "/DEVICEIMEIENROLMENT?imei=" + imei + "&securitycode=";
        final Charset charset = Charsets.UTF_8;
        final byte[] bytes = securityCode.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Flag 0 is Base64.DEFAULT, which ends the output with a line break that the replace below
        // removes. Example: code "abc" encodes to "YWJj" plus a line break, so the query ends
        // "&securitycode=YWJj".
        final String encodeToString = Base64.encodeToString(bytes, 0);
        HttpRequest httpRequest = new ImeiEnrolmentCallback(context, enrolmentListener);
        httpRequest.setHandleCookies(true);
        httpRequest.setFollowRedirects(true);
        httpRequest.setUrl(StringsKt.replace(url + encodeToString, "\n", "", false));
        httpRequest.setMethod("GET");
        httpRequest.executeAsync();
    }

    /**
     * Builds the activation GET from "?a=" and the code, then either "&e=" with the Base64 of the
     * UTF-8 email or, when the email is empty, "&i=" with the IMEI; both forms end in "&f=1". The
     * result arrives in enrolmentListener.onActivationResponse.
     */
    public final void requestActivationEnrolment(Context context, final EnrolmentListener enrolmentListener, String mobileSiteUrl, String activationCode, String email, String imei) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(enrolmentListener, "handler");
        Intrinsics.checkNotNullParameter(mobileSiteUrl, "mobileSiteUrl");
        Intrinsics.checkNotNullParameter(activationCode, "activationCode");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(imei, "imei");
        String url = mobileSiteUrl + "?a=" + activationCode;
        if (email.length() > 0) {
            final StringBuilder append = new StringBuilder().append(url).append("&e=");
            final Charset charset = Charsets.UTF_8;
            final byte[] bytes = email.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // Example: email "a@b" encodes to "YUBi" plus a line break, giving "?a=<code>&e=YUBi",
            // the break, then "&f=1"; the replace on the final URL drops the break.
            url = append.append(Base64.encodeToString(bytes, 0)).append("&f=1").toString();
        }
        else {
            url = url + "&i=" + imei + "&f=1";
        }
        HttpRequest httpRequest = new ActivationEnrolmentCallback(context, enrolmentListener);
        httpRequest.setHandleCookies(true);
        httpRequest.setFollowRedirects(true);
        httpRequest.setUrl(StringsKt.replace(url, "\n", "", false));
        httpRequest.setMethod("GET");
        httpRequest.executeAsync();
    }

    /**
     * Completion handler for the token request in applyRegistration. On success the token is
     * stored before the check-in is sent and the completion toast shown. On failure the
     * registration status becomes Failed, an error toast is shown, and the task's exception is
     * logged, or a fixed message when there is none.
     */
    private static final void onFcmRegistrationComplete(Context context, ToastNotifier toastNotifier, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            final String token = (String) task.getResult();
            AppDataStore.INSTANCE.setFcmRegistrationId(token);
            new CheckInMessage(context).sendCheckIn(context);
            toastNotifier.show(R.string.registration_completed_message);
        }
        else {
            AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Failed);
            toastNotifier.show(R.string.fcm_error_message);
            if (task.getException() != null) {
                final Exception exception = task.getException();
                Intrinsics.checkNotNull(exception);
                AppLogger.logException(context, exception);
            }
            else {
                AppLogger.log(context, Log.ERROR, "ClientConfigureService : FCM task failed with null exception");
            }
        }
    }

    /**
     * A positive pooling interval skips Firebase and checks in at once. Zero or less enables
     * Firebase auto-init and requests a token, leaving the check-in to onFcmRegistrationComplete
     * once the task completes.
     */
    public final void applyRegistration(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logDebug(context, "Apply Registration");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        final Object component = ServiceLocator.get(applicationContext, RegistrationComponent.class);
        final ToastNotifier toastNotifier = ((RegistrationComponent) component).getToastNotifier();
        if (AppDataStore.INSTANCE.getPoolingInterval() > 0) {
            new CheckInMessage(context).sendCheckIn(context);
            toastNotifier.show(R.string.registration_completed_message);
        }
        else {
            final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            firebaseMessaging.setAutoInitEnabled(true);
            firebaseMessaging.getToken().addOnCompleteListener(task -> onFcmRegistrationComplete(context, toastNotifier, task));
        }
    }

    public final void showRegistrationInProgress(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RegistrationInProgressActivity.Companion.show(context);
    }

    /**
     * Opens the URI with a VIEW intent, so the activity registered for its scheme receives it;
     * isConfigUriResponse is the matching check on a response body.
     */
    public final void sendConfigurationUri(Context context, String uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        AppLogger.logDebug(context, "Sending received MDM configuration URI: " + uri);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
    }

    /**
     * Receives enrolment results; each request method picks the callback class, and so which of
     * the two methods its result reaches.
     */
    public interface EnrolmentListener {
        void onActivationResponse(RequestResult result);

        void onImeiResponse(RequestResult result);
    }
}
