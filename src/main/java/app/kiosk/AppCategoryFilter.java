package app.kiosk;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.KioskConfiguration;

import repository.KioskNativeApplicationRepository;

import j6.h_2;

import java.util.Locale;

/**
 * Grants built-in app categories such as phone, camera or browser when the configuration gives
 * that access a positive value.
 */
public final class AppCategoryFilter implements KioskNativeApplicationRepository {
    private static final String[] appCategories;
    private static final String[] browserPackages;
    private static final String[] cameraPackages;
    private static final String[] contactsPackages;
    public static final Companion Companion = new Companion(null);
    private static final String[] dialerPackages;
    private static final String[] emailPackages;
    private static final String[] messagingPackages;
    private final Context context;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        String[] strArr = {"app::camera", "app::contacts", "app::email", "app::internet", "app::messaging", "app::phone"};
        appCategories = strArr;
        String[] strArr2 = {"com.android.contacts", "com.sec.android.app.dialertab", "com.android.dialer", "com.android.phone", "com.google.android.dialer", "com.samsung.android.contacts", "com.samsung.android.incallui", "com.sonymobile.android.dialer", "com.samsung.android.dialer", "com.android.htcdialer"};
        dialerPackages = strArr2;
        String[] strArr3 = {"com.android.contacts", "com.google.android.contacts", "com.sonyericsson.android.socialphonebook", "com.samsung.android.contacts", "com.samsung.android.app.contacts", "com.sonymobile.android.contacts", "com.android.htccontacts"};
        contactsPackages = strArr3;
        String[] strArr4 = {"com.android.mms", "com.google.android.talk", "com.google.android.apps.messaging", "com.samsung.android.messaging"};
        messagingPackages = strArr4;
        String[] strArr5 = {"com.android.browser", "com.android.chrome", "com.google.android.apps.chrome.main", "com.google.android.browser"};
        browserPackages = strArr5;
        String[] strArr6 = {"com.sec.android.app.camera", "com.android.camera", "com.google.android.gallery3d", "com.google.android.GoogleCamera", "com.sonyericsson.android.camera", "org.codeaurora.snapcam"};
        cameraPackages = strArr6;
        emailPackages = new String[]{"com.android.email", "com.google.android.email", "com.google.android.gm", "com.htc.android.mail"};
    }

    public AppCategoryFilter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final boolean isCameraApp(String packageName, String className) {
        if (h_2.L(packageName, "com.sec.android.app.camera", false, 2, null) || h_2.L(packageName, "com.android.camera", false, 2, null)) {
            return true;
        }
        if (h_2.L(packageName, "com.google.android.gallery3d", false, 2, null)) {
            // A fixed locale keeps lowercasing stable no matter which locale the device uses.
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Gallery counts as a camera only for activities whose class name starts with "camera"
            // after lowercasing.
            if (h_2.R(lowerCase, "camera", false, 2, null)) {
                return true;
            }
        }
        return h_2.L(packageName, "com.google.android.GoogleCamera", false, 2, null) || h_2.L(packageName, "com.sonyericsson.android.camera", false, 2, null) || h_2.L(packageName, "org.codeaurora.snapcam", false, 2, null);
    }

    private final boolean isContactsApp(String packageName, String className) {
        // The contacts package counts as contacts only for the people screen, while isDialerApp
        // accepts the whole package.
        if (h_2.L(packageName, "com.android.contacts", false, 2, null) && h_2.R(className, "com.android.contacts.activities.PeopleActivity", false, 2, null)) {
            return true;
        }
        return h_2.L(packageName, "com.google.android.contacts", false, 2, null) || h_2.L(packageName, "com.sonyericsson.android.socialphonebook", false, 2, null) || h_2.L(packageName, "com.samsung.android.contacts", false, 2, null) || h_2.L(packageName, "com.samsung.android.app.contacts", false, 2, null) || h_2.L(packageName, "com.sonymobile.android.contacts", false, 2, null) || h_2.L(packageName, "com.android.htccontacts", false, 2, null);
    }

    private final boolean isEmailApp(String packageName) {
        return h_2.L(packageName, "com.android.email", false, 2, null) || h_2.L(packageName, "com.google.android.email", false, 2, null) || h_2.L(packageName, "com.google.android.gm", false, 2, null) || h_2.L(packageName, "com.htc.android.mail", false, 2, null);
    }

    private final boolean isBrowserApp(String packageName) {
        return h_2.L(packageName, "com.android.browser", false, 2, null) || h_2.L(packageName, "com.android.chrome", false, 2, null) || h_2.L(packageName, "com.google.android.apps.chrome.main", false, 2, null) || h_2.L(packageName, "com.google.android.browser", false, 2, null);
    }

    private final boolean isMessagingApp(String packageName) {
        return h_2.L(packageName, "com.android.mms", false, 2, null) || h_2.L(packageName, "com.google.android.talk", false, 2, null) || h_2.L(packageName, "com.google.android.apps.messaging", false, 2, null) || h_2.L(packageName, "com.samsung.android.messaging", false, 2, null);
    }

    private final boolean isDialerApp(String packageName, String className) {
        // Some packages pass only for listed call screens; others, like the plain dialer packages,
        // pass for any activity.
        return (h_2.L(packageName, "com.android.contacts", false, 2, null) || (h_2.L(packageName, "com.sec.android.app.dialertab", false, 2, null) && h_2.R(className, "com.sec.android.app.dialertab.DialerTabActivity", false, 2, null)) || h_2.L(packageName, "com.android.dialer", false, 2, null) || (h_2.L(packageName, "com.android.phone", false, 2, null) && (h_2.R(className, "com.android.phone.InCallScreen", false, 2, null) || h_2.R(className, "com.android.phone.PrivilegedOutgoingCallBroadcaster", false, 2, null) || h_2.R(className, "com.android.phone.OutgoingCallBroadcaster", false, 2, null))) || h_2.L(packageName, "com.google.android.dialer", false, 2, null) || ((h_2.L(packageName, "com.samsung.android.contacts", false, 2, null) && h_2.R(className, "com.android.dialer.DialtactsActivity", false, 2, null)) || h_2.L(packageName, "com.samsung.android.incallui", false, 2, null) || h_2.L(packageName, "com.sonymobile.android.dialer", false, 2, null) || h_2.L(packageName, "com.samsung.android.dialer", false, 2, null) || (h_2.L(packageName, "com.android.phone", false, 2, null) && h_2.R(className, "com.android.phone.HtcDeclineAlertActivity", false, 2, null)))) || h_2.L(packageName, "com.android.htcdialer", false, 2, null);
    }

    @Override
    public boolean isAllowed(KioskConfiguration configuration, String packageName, String className) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        // The browser is also allowed when any websites are configured, even if internet access is
        // 0.
        return (configuration.getPhoneCount() > 0 && isDialerApp(packageName, className)) || (configuration.getContactsCount() > 0 && isContactsApp(packageName, className)) || ((configuration.getMessagingCount() > 0 && isMessagingApp(packageName)) || ((configuration.getCameraCount() > 0 && isCameraApp(packageName, className)) || ((configuration.getEmailCount() > 0 && isEmailApp(packageName)) || ((configuration.getInternetCount() > 0 || !configuration.getWebsites().isEmpty()) && isBrowserApp(packageName)))));
    }
}
