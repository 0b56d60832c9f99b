package app.security

import app.prefs.AppDataStore

/** The security state kept in the agent's settings: the password reset token it stored. */
class StoredSecurityState : SecurityState {
    /**
     * Read from the settings on each call, so it follows later writes.
     */
    override fun token(): ByteArray? = AppDataStore.passwordResetToken
}
