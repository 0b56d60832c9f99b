/*
 * Immutable value holding a kiosk-mode policy. It carries a password, flags for hiding system,
 * navigation and status bars, permissions for edge screen, multi-window, hardware buttons, screen
 * sleep and notifications, flags for which built-in apps stay reachable, an allowlist of app
 * bundle ids and three further allowance flags. Every field is final and set once in the
 * constructor, and there are no setters. equals, hashCode and toString walk the fields in their
 * declared order, so two instances are equal only when every flag and the list match. Nothing in
 * this class acts on the policy; it only carries the values for other code to read.
 */
package app.activesync;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SecureKioskParameters {

    /**
     * Non-null is enforced by the constructor. No getter returns it, so outside code sees it only
     * through equals, hashCode and toString.
     */
    private final String password;

    /**
     * The three bar flags are stored independently. Nothing here makes navigationBarHidden or
     * statusBarHidden follow systemBarsHidden, so any mix is accepted.
     */
    private final boolean systemBarsHidden;

    private final boolean navigationBarHidden;

    private final boolean statusBarHidden;

    private final boolean allowEdgeScreen;

    private final boolean allowMultiWindowMode;

    /**
     * Each button flag is read through its own isAllow getter. No combination is rejected, and the
     * constructor accepts every button being disallowed.
     */
    private final boolean allowHomeButton;

    private final boolean allowVolumeUpButton;

    private final boolean allowVolumeDownButton;

    private final boolean allowPowerButton;

    private final boolean allowAppSwitchButton;

    private final boolean allowBackButton;

    private final boolean allowScreenSleep;

    private final boolean allowNotificationDisplay;

    /**
     * The six flags for built-in apps are independent of the allowlist below. Nothing here checks
     * one against the other.
     */
    private final boolean kioskNativePhoneAvailable;

    private final boolean kioskNativeContactAvailable;

    private final boolean kioskNativeInternetAvailable;

    private final boolean kioskNativeCameraAvailable;

    private final boolean kioskNativeEmailAvailable;

    private final boolean kioskNativeMessagingAvailable;

    /**
     * The constructor keeps the caller's list reference as it is, and the getter returns that same
     * reference. Changing the list afterwards changes what equals and hashCode report for this
     * instance. The list must not be null but may be empty.
     */
    private final List<String> allowedAppBundleIds;

    private final boolean pushManagerApplicationAllowed;

    private final boolean anyWebClipDisplayed;

    /**
     * Its getter is named getAreOtherApplicationsAllowed rather than following the is prefix the
     * other flags use.
     */
    private final boolean otherApplicationsAllowed;



    /**
     * Only the two reference parameters are null-checked. A null throws before any field is
     * written. The rest are positional booleans, so swapping two adjacent arguments still compiles
     * and silently changes the policy. The assignments below follow the parameter order one for
     * one.
     */
    public SecureKioskParameters(String password, boolean systemBarsHidden, boolean navigationBarHidden, boolean statusBarHidden, boolean allowEdgeScreen, boolean allowMultiWindowMode, boolean allowHomeButton, boolean allowVolumeUpButton, boolean allowVolumeDownButton, boolean allowPowerButton, boolean allowAppSwitchButton, boolean allowBackButton, boolean allowScreenSleep, boolean allowNotificationDisplay, boolean kioskNativePhoneAvailable, boolean kioskNativeContactAvailable, boolean kioskNativeInternetAvailable, boolean kioskNativeCameraAvailable, boolean kioskNativeEmailAvailable, boolean kioskNativeMessagingAvailable, List<String> allowedAppBundleIds, boolean pushManagerApplicationAllowed, boolean anyWebClipDisplayed, boolean otherApplicationsAllowed) {
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(allowedAppBundleIds, "allowedAppBundleIds");
        this.password = password;
        this.systemBarsHidden = systemBarsHidden;
        this.navigationBarHidden = navigationBarHidden;
        this.statusBarHidden = statusBarHidden;
        this.allowEdgeScreen = allowEdgeScreen;
        this.allowMultiWindowMode = allowMultiWindowMode;
        this.allowHomeButton = allowHomeButton;
        this.allowVolumeUpButton = allowVolumeUpButton;
        this.allowVolumeDownButton = allowVolumeDownButton;
        this.allowPowerButton = allowPowerButton;
        this.allowAppSwitchButton = allowAppSwitchButton;
        this.allowBackButton = allowBackButton;
        this.allowScreenSleep = allowScreenSleep;
        this.allowNotificationDisplay = allowNotificationDisplay;
        this.kioskNativePhoneAvailable = kioskNativePhoneAvailable;
        this.kioskNativeContactAvailable = kioskNativeContactAvailable;
        this.kioskNativeInternetAvailable = kioskNativeInternetAvailable;
        this.kioskNativeCameraAvailable = kioskNativeCameraAvailable;
        this.kioskNativeEmailAvailable = kioskNativeEmailAvailable;
        this.kioskNativeMessagingAvailable = kioskNativeMessagingAvailable;
        this.allowedAppBundleIds = allowedAppBundleIds;
        this.pushManagerApplicationAllowed = pushManagerApplicationAllowed;
        this.anyWebClipDisplayed = anyWebClipDisplayed;
        this.otherApplicationsAllowed = otherApplicationsAllowed;
    }


    /**
     * Every getter here returns its field unchanged; none derives a value from another field.
     */
    public final boolean isAllowAppSwitchButton() {
        return this.allowAppSwitchButton;
    }


    public final boolean isAllowBackButton() {
        return this.allowBackButton;
    }


    public final boolean isAllowEdgeScreen() {
        return this.allowEdgeScreen;
    }


    public final boolean isAllowHomeButton() {
        return this.allowHomeButton;
    }


    public final boolean isAllowMultiWindowMode() {
        return this.allowMultiWindowMode;
    }


    public final boolean isAllowNotificationDisplay() {
        return this.allowNotificationDisplay;
    }


    /**
     * Reports the flag stored for the power button; nothing links it to screen sleep or any other
     * flag.
     */
    public final boolean isAllowPowerButton() {
        return this.allowPowerButton;
    }


    public final boolean isAllowScreenSleep() {
        return this.allowScreenSleep;
    }


    public final boolean isAllowVolumeDownButton() {
        return this.allowVolumeDownButton;
    }


    public final boolean isAllowVolumeUpButton() {
        return this.allowVolumeUpButton;
    }

    /**
     * Checks identity first, then type, then each field in declaration order, returning false at
     * the first difference. All fields take part, the password and the bundle-id list included.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SecureKioskParameters)) return false;
        SecureKioskParameters other = (SecureKioskParameters) obj;
        if (!Intrinsics.areEqual(this.password, other.password)) return false;
        if (this.systemBarsHidden != other.systemBarsHidden) return false;
        if (this.navigationBarHidden != other.navigationBarHidden) return false;
        if (this.statusBarHidden != other.statusBarHidden) return false;
        if (this.allowEdgeScreen != other.allowEdgeScreen) return false;
        if (this.allowMultiWindowMode != other.allowMultiWindowMode) return false;
        if (this.allowHomeButton != other.allowHomeButton) return false;
        if (this.allowVolumeUpButton != other.allowVolumeUpButton) return false;
        if (this.allowVolumeDownButton != other.allowVolumeDownButton) return false;
        if (this.allowPowerButton != other.allowPowerButton) return false;
        if (this.allowAppSwitchButton != other.allowAppSwitchButton) return false;
        if (this.allowBackButton != other.allowBackButton) return false;
        if (this.allowScreenSleep != other.allowScreenSleep) return false;
        if (this.allowNotificationDisplay != other.allowNotificationDisplay) return false;
        if (this.kioskNativePhoneAvailable != other.kioskNativePhoneAvailable) return false;
        if (this.kioskNativeContactAvailable != other.kioskNativeContactAvailable) return false;
        if (this.kioskNativeInternetAvailable != other.kioskNativeInternetAvailable) return false;
        if (this.kioskNativeCameraAvailable != other.kioskNativeCameraAvailable) return false;
        if (this.kioskNativeEmailAvailable != other.kioskNativeEmailAvailable) return false;
        if (this.kioskNativeMessagingAvailable != other.kioskNativeMessagingAvailable) return false;
        // Intrinsics.areEqual falls back to List.equals, which compares element by element in
        // order. So ["a", "b"] and ["b", "a"] make two policies unequal.
        if (!Intrinsics.areEqual(this.allowedAppBundleIds, other.allowedAppBundleIds)) return false;
        if (this.pushManagerApplicationAllowed != other.pushManagerApplicationAllowed) return false;
        if (this.anyWebClipDisplayed != other.anyWebClipDisplayed) return false;
        return this.otherApplicationsAllowed == other.otherApplicationsAllowed;
    }

    @Override
    public int hashCode() {
        // Starts from the password's hash and, for each later field, multiplies by 31 and adds
        // that field's hash, in the order equals uses. Boolean.hashCode gives 1231 for true and
        // 1237 for false. With password hash h and systemBarsHidden true, the next step yields h *
        // 31 + 1231. The int overflow that can occur simply wraps.
        int result = this.password.hashCode();
        result = result * 31 + Boolean.hashCode(this.systemBarsHidden);
        result = result * 31 + Boolean.hashCode(this.navigationBarHidden);
        result = result * 31 + Boolean.hashCode(this.statusBarHidden);
        result = result * 31 + Boolean.hashCode(this.allowEdgeScreen);
        result = result * 31 + Boolean.hashCode(this.allowMultiWindowMode);
        result = result * 31 + Boolean.hashCode(this.allowHomeButton);
        result = result * 31 + Boolean.hashCode(this.allowVolumeUpButton);
        result = result * 31 + Boolean.hashCode(this.allowVolumeDownButton);
        result = result * 31 + Boolean.hashCode(this.allowPowerButton);
        result = result * 31 + Boolean.hashCode(this.allowAppSwitchButton);
        result = result * 31 + Boolean.hashCode(this.allowBackButton);
        result = result * 31 + Boolean.hashCode(this.allowScreenSleep);
        result = result * 31 + Boolean.hashCode(this.allowNotificationDisplay);
        result = result * 31 + Boolean.hashCode(this.kioskNativePhoneAvailable);
        result = result * 31 + Boolean.hashCode(this.kioskNativeContactAvailable);
        result = result * 31 + Boolean.hashCode(this.kioskNativeInternetAvailable);
        result = result * 31 + Boolean.hashCode(this.kioskNativeCameraAvailable);
        result = result * 31 + Boolean.hashCode(this.kioskNativeEmailAvailable);
        result = result * 31 + Boolean.hashCode(this.kioskNativeMessagingAvailable);
        // List.hashCode depends on element order, which matches the order-sensitive comparison in
        // equals.
        result = result * 31 + this.allowedAppBundleIds.hashCode();
        result = result * 31 + Boolean.hashCode(this.pushManagerApplicationAllowed);
        result = result * 31 + Boolean.hashCode(this.anyWebClipDisplayed);
        result = result * 31 + Boolean.hashCode(this.otherApplicationsAllowed);
        return result;
    }


    /**
     * This is the stored reference, not a copy, so edits made through it change this instance's
     * equality and hash.
     */
    public final List<String> getAllowedAppBundleIds() {
        return this.allowedAppBundleIds;
    }


    /**
     * Returns the last constructor argument, which is also the final field compared in equals and
     * hashed in hashCode.
     */
    public final boolean getAreOtherApplicationsAllowed() {
        return this.otherApplicationsAllowed;
    }


    /**
     * Returns the stored flag; the constructor places it between pushManagerApplicationAllowed and
     * otherApplicationsAllowed.
     */
    public final boolean isAnyWebClipDisplayed() {
        return this.anyWebClipDisplayed;
    }


    public final boolean isKioskNativeCameraAvailable() {
        return this.kioskNativeCameraAvailable;
    }


    public final boolean isKioskNativeContactAvailable() {
        return this.kioskNativeContactAvailable;
    }


    public final boolean isKioskNativeEmailAvailable() {
        return this.kioskNativeEmailAvailable;
    }


    public final boolean isKioskNativeInternetAvailable() {
        return this.kioskNativeInternetAvailable;
    }


    public final boolean isKioskNativeMessagingAvailable() {
        return this.kioskNativeMessagingAvailable;
    }


    public final boolean isKioskNativePhoneAvailable() {
        return this.kioskNativePhoneAvailable;
    }


    public final boolean isNavigationBarHidden() {
        return this.navigationBarHidden;
    }

    @Override
    public String toString() {
        // Keys follow the getter names, such as isSystemBarsHidden and
        // areOtherApplicationsAllowed, rather than the field names. The list prints through its
        // own toString.
        return "SecureKioskParameters(password=" + this.password + ", isSystemBarsHidden=" + this.systemBarsHidden
                + ", isNavigationBarHidden=" + this.navigationBarHidden + ", isStatusBarHidden=" + this.statusBarHidden
                + ", allowEdgeScreen=" + this.allowEdgeScreen + ", allowMultiWindowMode=" + this.allowMultiWindowMode
                + ", allowHomeButton=" + this.allowHomeButton + ", allowVolumeUpButton=" + this.allowVolumeUpButton
                + ", allowVolumeDownButton=" + this.allowVolumeDownButton + ", allowPowerButton=" + this.allowPowerButton
                + ", allowAppSwitchButton=" + this.allowAppSwitchButton + ", allowBackButton=" + this.allowBackButton
                + ", allowScreenSleep=" + this.allowScreenSleep + ", allowNotificationDisplay=" + this.allowNotificationDisplay
                + ", isKioskNativePhoneAvailable=" + this.kioskNativePhoneAvailable
                + ", isKioskNativeContactAvailable=" + this.kioskNativeContactAvailable
                + ", isKioskNativeInternetAvailable=" + this.kioskNativeInternetAvailable
                + ", isKioskNativeCameraAvailable=" + this.kioskNativeCameraAvailable
                + ", isKioskNativeEmailAvailable=" + this.kioskNativeEmailAvailable
                + ", isKioskNativeMessagingAvailable=" + this.kioskNativeMessagingAvailable
                + ", allowedAppBundleIds=" + this.allowedAppBundleIds
                + ", isPushManagerApplicationAllowed=" + this.pushManagerApplicationAllowed
                + ", isAnyWebClipDisplayed=" + this.anyWebClipDisplayed
                + ", areOtherApplicationsAllowed=" + this.otherApplicationsAllowed + ")";
    }


    /**
     * Plain read of a flag that only the constructor sets.
     */
    public final boolean isPushManagerApplicationAllowed() {
        return this.pushManagerApplicationAllowed;
    }


    public final boolean isStatusBarHidden() {
        return this.statusBarHidden;
    }


    /**
     * Reads the first flag after the password, matching its position in the constructor, equals
     * and hashCode.
     */
    public final boolean isSystemBarsHidden() {
        return this.systemBarsHidden;
    }
}
