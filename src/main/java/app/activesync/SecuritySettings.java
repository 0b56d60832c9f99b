/*
 * Mutable password and lock policy: whether a password is required, its minimum length and
 * quality, how many failed attempts are allowed, an expiration, a maximum time to lock and a
 * storage encryption flag. Values are stored exactly as given, with no range or consistency
 * checks, so a negative length or a length set while no password is required is accepted.
 * passwordQuality is the only reference field and may be null, and equals, hashCode and toString
 * each handle that case. encryptionStorage can be set only through a constructor.
 */
package app.activesync;

import app.dataplan.type.PasswordQuality;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SecuritySettings {

    private boolean passwordRequired;

    private int passwordMinimumLength;

    /**
     * May be null, and nothing here rejects that. hashCode maps null to 0, equals treats two nulls
     * as equal, and toString prints "null".
     */
    private PasswordQuality passwordQuality;

    private int maximumFailedPasswords;

    /**
     * Held as a long while the other numeric limits are ints. The types must stay matched in
     * equals, hashCode and the default-filling constructor.
     */
    private long passwordExpiration;

    private int maximumTimeToLock;

    private boolean encryptionStorage;


    /**
     * Performs no null or range checks, unlike the constructors of the other settings classes
     * here.
     */
    public SecuritySettings(boolean passwordRequired, int passwordMinimumLength, PasswordQuality passwordQuality, int maximumFailedPasswords, long passwordExpiration, int maximumTimeToLock, boolean encryptionStorage) {
        this.passwordRequired = passwordRequired;
        this.passwordMinimumLength = passwordMinimumLength;
        this.passwordQuality = passwordQuality;
        this.maximumFailedPasswords = maximumFailedPasswords;
        this.passwordExpiration = passwordExpiration;
        this.maximumTimeToLock = maximumTimeToLock;
        this.encryptionStorage = encryptionStorage;
    }


    public final int getMaximumFailedPasswords() {
        return this.maximumFailedPasswords;
    }


    public final int getMaximumTimeToLock() {
        return this.maximumTimeToLock;
    }


    public final long getPasswordExpiration() {
        return this.passwordExpiration;
    }


    public final int getPasswordMinimumLength() {
        return this.passwordMinimumLength;
    }


    public final PasswordQuality getPasswordQuality() {
        return this.passwordQuality;
    }


    public final boolean isPasswordRequired() {
        return this.passwordRequired;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SecuritySettings)) return false;
        SecuritySettings other = (SecuritySettings) obj;
        if (this.passwordRequired != other.passwordRequired) return false;
        if (this.passwordMinimumLength != other.passwordMinimumLength) return false;
        // passwordQuality is compared by reference with !=, so two nulls match and a null never
        // matches a set value.
        if (this.passwordQuality != other.passwordQuality) return false;
        if (this.maximumFailedPasswords != other.maximumFailedPasswords) return false;
        if (this.passwordExpiration != other.passwordExpiration) return false;
        if (this.maximumTimeToLock != other.maximumTimeToLock) return false;
        return this.encryptionStorage == other.encryptionStorage;
    }


    /**
     * None of these setters validate their input. Each change takes effect at once in equals and
     * hashCode.
     */
    public final void setMaximumFailedPasswords(int maximumFailedPasswords) {
        this.maximumFailedPasswords = maximumFailedPasswords;
    }


    public final void setMaximumTimeToLock(int maximumTimeToLock) {
        this.maximumTimeToLock = maximumTimeToLock;
    }


    public final void setPasswordExpiration(long passwordExpiration) {
        this.passwordExpiration = passwordExpiration;
    }


    public final void setPasswordMinimumLength(int passwordMinimumLength) {
        this.passwordMinimumLength = passwordMinimumLength;
    }


    public final void setPasswordQuality(PasswordQuality passwordQuality) {
        this.passwordQuality = passwordQuality;
    }


    public final void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    @Override
    public int hashCode() {
        // Example with passwordRequired true and length 6: 1231 * 31 + 6 = 38167, and 38167 * 31 =
        // 1183177. That value feeds the next step.
        int result = ((Boolean.hashCode(this.passwordRequired) * 31) + this.passwordMinimumLength) * 31;
        PasswordQuality passwordQuality = this.passwordQuality;
        // A null passwordQuality adds 0 before the next multiply. Long.hashCode folds the
        // expiration's high and low 32 bits, keeping it consistent with the long comparison in
        // equals.
        return ((((result + (passwordQuality == null ? 0 : passwordQuality.hashCode())) * 31 + this.maximumFailedPasswords) * 31 + Long.hashCode(this.passwordExpiration)) * 31 + this.maximumTimeToLock) * 31 + Boolean.hashCode(this.encryptionStorage);
    }

    @Override
    public String toString() {
        boolean passwordRequired = this.passwordRequired;
        int passwordMinimumLength = this.passwordMinimumLength;
        PasswordQuality passwordQuality = this.passwordQuality;
        int maximumFailedPasswords = this.maximumFailedPasswords;
        long passwordExpiration = this.passwordExpiration;
        int maximumTimeToLock = this.maximumTimeToLock;
        boolean encryptionStorage = this.encryptionStorage;
        // Keys such as isPasswordRequired and isEncryptionStorage carry an is prefix, while the
        // fields do not.
        return "SecuritySettings(isPasswordRequired=" + passwordRequired + ", passwordMinimumLength=" + passwordMinimumLength + ", passwordQuality=" + passwordQuality + ", maximumFailedPasswords=" + maximumFailedPasswords + ", passwordExpiration=" + passwordExpiration + ", maximumTimeToLock=" + maximumTimeToLock + ", isEncryptionStorage=" + encryptionStorage + ")";
    }


    // Uses the default value for every parameter whose bit is set in mask.
    public SecuritySettings(boolean passwordRequired, int passwordMinimumLength, PasswordQuality passwordQuality, int maximumFailedPasswords, long passwordExpiration, int maximumTimeToLock, boolean encryptionStorage, int mask, DefaultConstructorMarker marker) {
        // Bits 1 to 64 map to the seven parameters in order. Defaults are false, 0, null, 0, 0L, 0
        // and false. For example, mask 4 sets only passwordQuality to null, and mask 127 ignores
        // every argument.
        this((mask & 1) != 0 ? false : passwordRequired, (mask & 2) != 0 ? 0 : passwordMinimumLength, (mask & 4) != 0 ? null : passwordQuality, (mask & 8) != 0 ? 0 : maximumFailedPasswords, (mask & 16) != 0 ? 0L : passwordExpiration, (mask & 32) != 0 ? 0 : maximumTimeToLock, (mask & 64) != 0 ? false : encryptionStorage);
    }
}
