package app.security

/** Whether the device password can be brought to the policy with the given reset token. */
interface PasswordChecker {
    /**
     * token may be null; strict asks for the stricter test.
     */
    fun check(token: ByteArray?, strict: Boolean): Boolean
}
