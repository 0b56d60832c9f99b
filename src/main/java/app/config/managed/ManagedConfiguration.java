/*
 * Immutable value holder for nine managed-configuration settings: five strings and four Integer
 * timeouts, any of which may be null. equals, hashCode and toString each cover all nine fields in
 * declaration order, so two instances with the same values, nulls included, compare equal and hash
 * alike. The second constructor replaces masked parameters with null before delegating to the
 * first.
 */
package app.config.managed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ManagedConfiguration {

    private final String mobileSiteUrl;
    private final String activationCode;
    private final String userEmail;
    private final String deviceImei;
    private final String appDownloadMethod;
    /**
     * Timeouts are boxed, so null is a legal value that every method here handles without
     * unboxing.
     */
    private final Integer httpRequestCallTimeout;
    private final Integer httpRequestConnectTimeout;
    private final Integer httpRequestReadTimeout;
    private final Integer httpRequestWriteTimeout;

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public ManagedConfiguration(String mobileSiteUrl, String activationCode, String userEmail, String deviceImei, String appDownloadMethod, Integer httpRequestCallTimeout, Integer httpRequestConnectTimeout, Integer httpRequestReadTimeout, Integer httpRequestWriteTimeout) {
        this.mobileSiteUrl = mobileSiteUrl;
        this.activationCode = activationCode;
        this.userEmail = userEmail;
        this.deviceImei = deviceImei;
        this.appDownloadMethod = appDownloadMethod;
        this.httpRequestCallTimeout = httpRequestCallTimeout;
        this.httpRequestConnectTimeout = httpRequestConnectTimeout;
        this.httpRequestReadTimeout = httpRequestReadTimeout;
        this.httpRequestWriteTimeout = httpRequestWriteTimeout;
    }

    public final String getActivationCode() {
        return activationCode;
    }

    public final String getAppDownloadMethod() {
        return appDownloadMethod;
    }

    public final String getDeviceImei() {
        return deviceImei;
    }

    public final Integer getHttpRequestCallTimeout() {
        return httpRequestCallTimeout;
    }

    public final Integer getHttpRequestConnectTimeout() {
        return httpRequestConnectTimeout;
    }

    /**
     * Intrinsics.areEqual is null-safe equality: two nulls match, a null and a value do not.
     * Because the class is final, the instanceof test admits only ManagedConfiguration itself.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ManagedConfiguration)) {
            return false;
        } else {
            ManagedConfiguration that = (ManagedConfiguration)other;
            // Fields are compared in declaration order and the first mismatch returns false, the
            // same order hashCode folds them in.
            if (!Intrinsics.areEqual(this.mobileSiteUrl, that.mobileSiteUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.activationCode, that.activationCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userEmail, that.userEmail)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceImei, that.deviceImei)) {
                return false;
            } else if (!Intrinsics.areEqual(this.appDownloadMethod, that.appDownloadMethod)) {
                return false;
            } else if (!Intrinsics.areEqual(this.httpRequestCallTimeout, that.httpRequestCallTimeout)) {
                return false;
            } else if (!Intrinsics.areEqual(this.httpRequestConnectTimeout, that.httpRequestConnectTimeout)) {
                return false;
            } else if (!Intrinsics.areEqual(this.httpRequestReadTimeout, that.httpRequestReadTimeout)) {
                return false;
            } else {
                // The last field's comparison is returned directly, so true here means all nine
                // matched.
                return Intrinsics.areEqual(this.httpRequestWriteTimeout, that.httpRequestWriteTimeout);
            }
        }
    }

    public final Integer getHttpRequestReadTimeout() {
        return httpRequestReadTimeout;
    }

    public final Integer getHttpRequestWriteTimeout() {
        return httpRequestWriteTimeout;
    }

    public final String getMobileSiteUrl() {
        return mobileSiteUrl;
    }

    @Override
    public int hashCode() {
        // The interleaved steps amount to the usual fold result = result*31 + h(field) over all
        // nine fields in declaration order, with null hashing to 0; int overflow simply wraps.
        int result = (mobileSiteUrl==null?0: mobileSiteUrl.hashCode())*31;
        result += (activationCode==null?0:activationCode.hashCode());
        result = result*31+(userEmail==null?0:userEmail.hashCode());
        result = (result*31+(deviceImei==null?0:deviceImei.hashCode()))*31;
        result += (appDownloadMethod==null?0:appDownloadMethod.hashCode());
        result = result*31+(httpRequestCallTimeout==null?0:httpRequestCallTimeout.hashCode());
        result = ((result*31)+(httpRequestConnectTimeout==null?0:httpRequestConnectTimeout.hashCode()))*31;
        result += (httpRequestReadTimeout==null?0:httpRequestReadTimeout.hashCode());
        // Example: if only mobileSiteUrl is set, with hash h, every later step multiplies by 31
        // and adds 0, so the result is h*31^8; with all fields null it is 0.
        result = result*31+(httpRequestWriteTimeout==null?0:httpRequestWriteTimeout.hashCode());
        return result;
    }

    public final String getUserEmail() {
        return userEmail;
    }

    /**
     * The output label reads ManagedConfigurationDto rather than the class name, and null fields
     * print as the text null.
     */
    public String toString() {
        String mobileSiteUrl = this.mobileSiteUrl;
        String activationCode = this.activationCode;
        String userEmail = this.userEmail;
        String deviceImei = this.deviceImei;
        String appDownloadMethod = this.appDownloadMethod;
        Integer httpRequestCallTimeout = this.httpRequestCallTimeout;
        Integer httpRequestConnectTimeout = this.httpRequestConnectTimeout;
        Integer httpRequestReadTimeout = this.httpRequestReadTimeout;
        Integer httpRequestWriteTimeout = this.httpRequestWriteTimeout;
        return "ManagedConfigurationDto(mobileSiteUrl=" + mobileSiteUrl + ", activationCode=" + activationCode + ", userEmail=" + userEmail + ", deviceImei=" + deviceImei + ", appDownloadMethod=" + appDownloadMethod + ", httpRequestCallTimeout=" + httpRequestCallTimeout + ", httpRequestConnectTimeout=" + httpRequestConnectTimeout + ", httpRequestReadTimeout=" + httpRequestReadTimeout + ", httpRequestWriteTimeout=" + httpRequestWriteTimeout + ")";
    }

    /**
     * Each mask bit, from 1 for mobileSiteUrl up to 256 for httpRequestWriteTimeout, follows
     * parameter order. Example: mask 5 is 1|4, so mobileSiteUrl and userEmail become null while
     * the other seven pass through; the marker argument is not read.
     */
    public ManagedConfiguration(String mobileSiteUrl, String activationCode, String userEmail, String deviceImei, String appDownloadMethod,
                                Integer httpRequestCallTimeout, Integer httpRequestConnectTimeout, Integer httpRequestReadTimeout,
                                Integer httpRequestWriteTimeout, int mask,
                                DefaultConstructorMarker marker) {
        // параметры, отмеченные битами маски, заменяются значением по умолчанию (null)
        this((mask & 1) != 0 ? null : mobileSiteUrl, (mask & 2) != 0 ? null : activationCode,
                (mask & 4) != 0 ? null : userEmail, (mask & 8) != 0 ? null : deviceImei,
                (mask & 16) != 0 ? null : appDownloadMethod, (mask & 32) != 0 ? null : httpRequestCallTimeout,
                (mask & 64) != 0 ? null : httpRequestConnectTimeout, (mask & 128) != 0 ? null : httpRequestReadTimeout,
                (mask & 256) != 0 ? null : httpRequestWriteTimeout);
    }

}
