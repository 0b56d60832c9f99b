package app.security

/** The device's security state as the password policy reads it: its password reset token. */
interface SecurityState {
    /**
     * Null means no reset token is held.
     */
    fun token(): ByteArray?
}
