/*
 * Supplies the encryption-prompt base with injected collaborators and its hooks. processUserAction
 * reports whether the stored policy still wants encryption. isUserActionSupported launches the
 * system's start-encryption screen through the base's resultLauncher. The cancelled, rejected and
 * failed callbacks map to finishWithSuccess, finishWithFailure and a retry of the action. The base
 * reads the logger, storage, flow and error-string properties defined here.
 */
package com.midevan.clientmdm.old.activities

import android.app.admin.DevicePolicyManager
import android.content.Intent
import app.prefs.AppDataStore
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import encryption.InternalStorageEncryptionStatus
import logging.InfoLogger
import logging.LogDebug
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

/**
 * Asks the user to encrypt the internal storage when the policy requires it (EncryptInternalStorage):
 * the system's encryption screen; the action is retried until the user starts it.
 */
class InternalStorageEncryptionActivity : InternalStorageEncryptionActivityBase() {
    lateinit var finishUserAction: FinishUserAction
    lateinit var getCurrentUserAction: CurrentUserAction
    lateinit var storageEncryptionStatus: InternalStorageEncryptionStatus
    lateinit var logDebug: LogDebug
    lateinit var logInfo: InfoLogger
    lateinit var logVerbose: VerboseLogger
    lateinit var retryUserAction: RetryUserAction
    lateinit var retryUserActionAfter: RetryUserActionAfter

    override val notifier: InfoLogger get() = logInfo
    override val logger: VerboseLogger get() = logVerbose
    override val userActionStorage: FinishUserAction get() = finishUserAction
    override val userActionRepository: RetryUserAction get() = retryUserAction
    override val userActionFlow: CurrentUserAction get() = getCurrentUserAction
    override val errorMessageRes: Int = R.string.user_action_storage_encryption

    /**
     * This is true only when the policy flag is set and the storage reads as unencrypted. For
     * example, with the flag set and storage already encrypted it gives false, and with the flag
     * cleared it gives false whatever the storage state.
     */
    override suspend fun processUserAction(action: UserAction): Boolean =
        AppDataStore.isEncryptInternalMemory && !storageEncryptionStatus.isEncrypted()

    override suspend fun isUserActionSupported(action: UserAction) {
        resultLauncher.launch(Intent(DevicePolicyManager.ACTION_START_ENCRYPTION))
    }

    /**
     * This ends the action with success without reading the encryption status again.
     */
    override suspend fun onUserActionCancelled(action: UserAction) = finishWithSuccess()

    override suspend fun onUserActionRejected(action: UserAction) = finishWithFailure()

    override fun onUserActionFailed(action: UserAction) = retryUserAction.retry(action)
}
