/*
 * Decides whether a launched activity belongs to a built-in app category that the kiosk
 * configuration has switched on. isAllowed is the only entry point. It tries each category whose
 * count in the configuration is above zero, in the order phone, contacts, messaging, camera,
 * email, browser, and stops at the first predicate that matches. Each predicate matches
 * case-sensitive package-name prefixes, and a few also require the activity class name to contain
 * a given class, so the same package can be allowed for one screen and not another. No method
 * changes any field.
 */
package app.kiosk;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.kiosk.model.KioskConfiguration;

import repository.KioskNativeApplicationRepository;

import kotlin.text.StringsKt;

import java.util.Locale;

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
        // Category keys and per-category package lists; each package list names the same prefixes
        // that the matching is…App method below tests.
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

    /**
     * Stores the context; a null argument is rejected with an exception before the field is set.
     */
    public AppCategoryFilter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Most camera prefixes match on package alone. The gallery3d package counts only when its
     * class name mentions camera, so a plain gallery screen in that package is not treated as a
     * camera.
     */
    private final boolean isCameraApp(String packageName, String className) {
        if (StringsKt.startsWith(packageName, "com.sec.android.app.camera", false) || StringsKt.startsWith(packageName, "com.android.camera", false)) {
            return true;
        }
        if (StringsKt.startsWith(packageName, "com.google.android.gallery3d", false)) {
            // The name is lowercased before the search, so a class name containing "Camera" with a
            // capital C still matches.
            String lowerCase = className.toLowerCase(Locale.FRANCE);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (StringsKt.contains(lowerCase, "camera", false)) {
                return true;
            }
        }
        return StringsKt.startsWith(packageName, "com.google.android.GoogleCamera", false) || StringsKt.startsWith(packageName, "com.sonyericsson.android.camera", false) || StringsKt.startsWith(packageName, "org.codeaurora.snapcam", false);
    }

    /**
     * For com.android.contacts only the PeopleActivity screen counts as contacts; every other
     * listed prefix matches on package alone. isDialerApp accepts any com.android.contacts
     * activity, so when the phone category is on, contacts screens there are allowed too.
     */
    private final boolean isContactsApp(String packageName, String className) {
        if (StringsKt.startsWith(packageName, "com.android.contacts", false) && StringsKt.contains(className, "com.android.contacts.activities.PeopleActivity", false)) {
            return true;
        }
        return StringsKt.startsWith(packageName, "com.google.android.contacts", false) || StringsKt.startsWith(packageName, "com.sonyericsson.android.socialphonebook", false) || StringsKt.startsWith(packageName, "com.samsung.android.contacts", false) || StringsKt.startsWith(packageName, "com.samsung.android.app.contacts", false) || StringsKt.startsWith(packageName, "com.sonymobile.android.contacts", false) || StringsKt.startsWith(packageName, "com.android.htccontacts", false);
    }

    /**
     * Email, browser and messaging are pure package-prefix tests with no class-name condition.
     * Because the match is by prefix, a package such as com.android.email.extra would also match.
     */
    private final boolean isEmailApp(String packageName) {
        return StringsKt.startsWith(packageName, "com.android.email", false) || StringsKt.startsWith(packageName, "com.google.android.email", false) || StringsKt.startsWith(packageName, "com.google.android.gm", false) || StringsKt.startsWith(packageName, "com.htc.android.mail", false);
    }

    private final boolean isBrowserApp(String packageName) {
        return StringsKt.startsWith(packageName, "com.android.browser", false) || StringsKt.startsWith(packageName, "com.android.chrome", false) || StringsKt.startsWith(packageName, "com.google.android.apps.chrome.main", false) || StringsKt.startsWith(packageName, "com.google.android.browser", false);
    }

    private final boolean isMessagingApp(String packageName) {
        return StringsKt.startsWith(packageName, "com.android.mms", false) || StringsKt.startsWith(packageName, "com.google.android.talk", false) || StringsKt.startsWith(packageName, "com.google.android.apps.messaging", false) || StringsKt.startsWith(packageName, "com.samsung.android.messaging", false);
    }

    /**
     * Dialer matching mixes package-only prefixes with package-plus-class pairs. dialertab needs
     * DialerTabActivity. com.android.phone needs one of InCallScreen, the two
     * OutgoingCallBroadcaster classes or HtcDeclineAlertActivity. com.samsung.android.contacts
     * needs DialtactsActivity. Class checks use substring containment, so a longer class name that
     * embeds one of these still matches.
     */
    private final boolean isDialerApp(String packageName, String className) {
        return (StringsKt.startsWith(packageName, "com.android.contacts", false) || (StringsKt.startsWith(packageName, "com.sec.android.app.dialertab", false) && StringsKt.contains(className, "com.sec.android.app.dialertab.DialerTabActivity", false)) || StringsKt.startsWith(packageName, "com.android.dialer", false) || (StringsKt.startsWith(packageName, "com.android.phone", false) && (StringsKt.contains(className, "com.android.phone.InCallScreen", false) || StringsKt.contains(className, "com.android.phone.PrivilegedOutgoingCallBroadcaster", false) || StringsKt.contains(className, "com.android.phone.OutgoingCallBroadcaster", false))) || StringsKt.startsWith(packageName, "com.google.android.dialer", false) || ((StringsKt.startsWith(packageName, "com.samsung.android.contacts", false) && StringsKt.contains(className, "com.android.dialer.DialtactsActivity", false)) || StringsKt.startsWith(packageName, "com.samsung.android.incallui", false) || StringsKt.startsWith(packageName, "com.sonymobile.android.dialer", false) || StringsKt.startsWith(packageName, "com.samsung.android.dialer", false) || (StringsKt.startsWith(packageName, "com.android.phone", false) && StringsKt.contains(className, "com.android.phone.HtcDeclineAlertActivity", false)))) || StringsKt.startsWith(packageName, "com.android.htcdialer", false);
    }

    /**
     * A category whose count is zero is switched off entirely. The browser category also opens
     * when the website list is non-empty, even with an internet count of zero. Example: with
     * phoneCount 1 and all other counts 0, com.android.contacts with class PeopleActivity returns
     * true through the dialer test. com.android.chrome returns false unless websites is non-empty.
     */
    @Override
    public boolean isAllowed(KioskConfiguration configuration, String packageName, String className) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(className, "className");
        return (configuration.getPhoneCount() > 0 && isDialerApp(packageName, className)) || (configuration.getContactsCount() > 0 && isContactsApp(packageName, className)) || ((configuration.getMessagingCount() > 0 && isMessagingApp(packageName)) || ((configuration.getCameraCount() > 0 && isCameraApp(packageName, className)) || ((configuration.getEmailCount() > 0 && isEmailApp(packageName)) || ((configuration.getInternetCount() > 0 || !configuration.getWebsites().isEmpty()) && isBrowserApp(packageName)))));
    }
}
