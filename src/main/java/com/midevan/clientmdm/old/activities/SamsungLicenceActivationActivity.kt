/*
 * Runs the Samsung Knox licence activation for an ActivateSamsungLicence user action behind a
 * loading screen. The overrides route the base class's user-action hooks to local methods.
 * isActivationNeeded compares the action's hashes with those stored in AppDataStore, and
 * executeActivation starts the KPE activation. Two broadcast receivers take the results: the KPE
 * one starts the backward-compatibility activation when that key is present. Both receivers write
 * the last status into the shared check field, which handleActivationResult reads to choose
 * between finishing and retrying; onDestroy releases whatever receivers were registered.
 */
package com.midevan.clientmdm.old.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import app.binding.LoadingStatusBinding
import app.helper.EnrolmentManager
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.InfoLogger
import logging.Logger
import logging.VerboseLogger
import app.devicepolicy.DeviceAdminRepository as SecurityPolicy
import app.enterprise.LicenseHelper
import app.prefs.AppDataStore
import notification.ToastNotifier
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

internal class SamsungLicenceActivationActivity : SamsungLicenceActivationActivityBase() {
    private lateinit var binding: LoadingStatusBinding
    
    /**
     * Written from the lock task flow each time executeActivation starts.
     */
    private var isScreenLocked = false
    
    @Inject lateinit var showToast: ToastNotifier
    @Inject lateinit var logInfo: InfoLogger
    @Inject lateinit var logVerbose: VerboseLogger
    @Inject lateinit var log: Logger
    @Inject lateinit var isInLockTaskMode: SecurityPolicy
    @Inject lateinit var getCurrentUserAction: CurrentUserAction
    @Inject lateinit var finishUserAction: FinishUserAction
    @Inject lateinit var retryUserAction: RetryUserAction
    @Inject lateinit var retryUserActionAfter: RetryUserActionAfter
    
    /**
     * These getters forward to the injected instances, so they throw if read before injection has
     * filled the lateinit fields.
     */
    override val userActionStorage: FinishUserAction
        get() = finishUserAction
    
    override val userActionFlow: CurrentUserAction
        get() = getCurrentUserAction
    
    override val notifier: InfoLogger
        get() = logInfo
    
    override val logger: VerboseLogger
        get() = logVerbose
    
    override val userActionRepository: RetryUserAction
        get() = retryUserAction
    
    override val errorMessageRes: Int = 2131952107
    
    /**
     * Both stay null when executeActivation takes the locked path, so onDestroy unregisters only
     * receivers that were actually registered.
     */
    private var kpeReceiver: BroadcastReceiver? = null
    private var backwardReceiver: BroadcastReceiver? = null
    
    /**
     * Last status string from either receiver, empty until a broadcast arrives; a missing extra
     * becomes the text "null" through toString(). Only the value "fail" stops retries in
     * handleActivationResult, so "", "null" and error statuses all lead to a retry.
     */
    private var check = ""
    
    /**
     * Each override casts to ActivateSamsungLicence, so any other UserAction subtype throws
     * ClassCastException here.
     */
    override suspend fun processUserAction(action: UserAction): Boolean = isActivationNeeded(action as UserAction.ActivateSamsungLicence)
    
    override fun onUserActionFailed(action: UserAction) {
        handleAbortion(action as UserAction.ActivateSamsungLicence)
    }
    
    override suspend fun onUserActionRejected(action: UserAction) = retryActivation(action as UserAction.ActivateSamsungLicence)
    override suspend fun onUserActionCancelled(action: UserAction) = cancelActivation(action as UserAction.ActivateSamsungLicence)
    override suspend fun isUserActionSupported(action: UserAction) = executeActivation(action as UserAction.ActivateSamsungLicence)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingStatusBinding.inflate(layoutInflater)
        binding.included.label.text = getString(R.string.licence_activation)
        setContentView(binding.root)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        kpeReceiver?.let {
            unregisterReceiver(it)
        }
        
        backwardReceiver?.let {
            unregisterReceiver(it)
        }
    }
    
    protected suspend fun executeActivation(action: UserAction.ActivateSamsungLicence) {
        logger.write("$tag.execute")
        
        // The lock state is read once. If lock task mode is active, activation is postponed:
        // nothing is registered and no licence call is made.
        isScreenLocked = isInLockTaskMode.lockTaskModeFlow.value
        if (isScreenLocked) {
            log.debug("Samsung license activation require to unlock screen")
            // Fail once lock task mode is left, so that the action gets retried
            lifecycleScope.launch {
                // collectLatest keeps watching until the flow reports unlocked. Then
                // finishWithFailure is called and cancel() stops the launched coroutine, so the
                // failure is reported once rather than on every later emission.
                isInLockTaskMode.lockTaskModeFlow.collectLatest { isLocked ->
                    if (!isLocked) {
                        finishWithFailure()
                        cancel()
                    }
                }
            }
            EnrolmentManager.instance.showRegistrationInProgress(this)
        } else {
            // Receivers are registered before the activation call so that a status broadcast sent
            // in reply is not missed.
            registerKpeReceiver(this, action)
            registerBackwardReceiver(this, action)
            
            log.info("Activate Samsung KPE license")
            logger.write("SamsungLicenseHelper.activateKpeLicense(***)")
            LicenseHelper.instance.activateKnoxLicense(this, action.kpeLicenseKey)
        }
    }
    
    protected suspend fun isActivationNeeded(action: UserAction.ActivateSamsungLicence): Boolean {
        logger.write("$tag.isNeeded")
        
        // An empty KPE hash means there is nothing to activate, whatever the backward key holds.
        if (action.hashKpeLicenseKey.isEmpty()) {
            log.debug("No Samsung KPE license key => finish activity")
            return false
        } else {
            // KPE activation is needed when either the stored hash or the stored SHA-256 differs.
            // For example, a matching hash with an outdated SHA-256 still gives true.
            val isKpeActivationNeeded = with (AppDataStore) {
                premiumLicenseKey != action.hashKpeLicenseKey || sha256SamsungKpeLicence != action.sha256KpeLicenseKey
            }
            
            // The backward licence counts only when the action carries a backward hash. With an
            // empty hash this is false even if the stored values differ.
            val isBackwardActivationNeeded = with (AppDataStore) {
                action.hashBackwardLicenseKey.isNotEmpty() && (
                        licenseKey != action.hashBackwardLicenseKey || sha256SamsungBackwardLicence != action.sha256BackwardLicenseKey
                        )
            }
            
            logger.write("$tag: isKpeActivationNeeded=$isKpeActivationNeeded, isBackwardActivationNeeded=$isBackwardActivationNeeded")
            
            return isKpeActivationNeeded || isBackwardActivationNeeded
        }
    }
    
    protected fun handleAbortion(userAction: UserAction.ActivateSamsungLicence) {
        logger.write("$tag.onAbortion")
        handleActivationResult(userAction, true)
    }
    
    /**
     * The four outcomes are: check "fail" with isAbort true calls finishUserAction.finish, and
     * with isAbort false calls finishWithSuccess. Any other check with isAbort true calls
     * retryUserAction.retry, and with isAbort false calls finishWithFailure. A rejected licence
     * therefore ends the action instead of looping.
     */
    private fun handleActivationResult(action: UserAction.ActivateSamsungLicence, isAbort: Boolean) {
        if (check == "fail") {
            log.warning("Samsung license was rejected => do not retry")
            showToast.show(R.string.licence_activation_impossible)
            if (isAbort) {
                finishUserAction.finish(action)
            } else {
                finishWithSuccess()
            }
        } else {
            log.info("Samsung license is not yet activated => retry")
            if (isAbort) {
                retryUserAction.retry(action)
            } else {
                finishWithFailure()
            }
        }
    }
    
    /**
     * Called from both receivers on error or exception, so check holds whatever status that
     * receiver stored, or its earlier value if the exception came before the assignment.
     */
    protected suspend fun retryActivation(action: UserAction.ActivateSamsungLicence) = handleActivationResult(action, false)
    /**
     * Finishes with success without touching the stored keys; the receivers persist them before
     * calling this.
     */
    protected suspend fun cancelActivation(action: UserAction.ActivateSamsungLicence) = finishWithSuccess()
    
    private fun registerKpeReceiver(context: Context, action: UserAction.ActivateSamsungLicence) {
        logger.write("$tag.registerKpeReceiver")
        kpeReceiver = object: BroadcastReceiver() {
            override fun onReceive(mContext: Context, intent: Intent) {
                try {
                    if (intent.action == "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS") {
                        // Overwrites the status shared with the backward receiver.
                        check = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS").toString()
                        log.debug("SamsungKpeLicenseBroadcastReceiver received status $check")
                        
                        if (check == "success") {
                            log.info("Samsung KPE license activated")
                            // The hashes are stored only on success, so a later isActivationNeeded
                            // call finds the KPE part done.
                            with (AppDataStore) {
                                setPremiumLicenseKey(action.hashKpeLicenseKey)
                                setSha256SamsungKpeLicence(action.sha256KpeLicenseKey)
                            }
                            
                            // The backward result arrives through backwardReceiver, which then
                            // finishes the action; without a backward key the action is finished
                            // here.
                            if (action.backwardLicenseKey.isNotEmpty()) {
                                log.info("Activate Samsung backward compatibility license")
                                logger.write("SamsungLicenseHelper.activateBackwardLicense(***)")
                                LicenseHelper.instance.activateLicense2(mContext, action.backwardLicenseKey)
                            } else {
                                // runBlocking lets the synchronous onReceive callback run the
                                // suspend handler to completion before returning.
                                runBlocking { cancelActivation(action) }
                            }
                        } else {
                            // -1 is used when the broadcast carries no error code.
                            val code = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1)
                            val error = LicenseHelper.LicenseError.lookup.fromCode(code)
                            log.error("Samsung KPE license activation error with code : $error")
                            runBlocking { retryActivation(action) }
                        }
                    }
                } catch (e: Exception) {
                    log.error("Error in KpeLicenseBroadcastReceiver", e)
                    // Any exception during handling, including in the store or licence calls, is
                    // treated like an activation error and leads to a retry decision.
                    runBlocking { retryActivation(action) }
                }
            }
        }
        
        // The filter matches only the KPE status action, and onReceive checks the action again
        // before reading extras.
        ContextCompat.registerReceiver(context, kpeReceiver, IntentFilter().apply {
            addAction("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
        }, ContextCompat.RECEIVER_EXPORTED)
    }
    
    private fun registerBackwardReceiver(context: Context, action: UserAction.ActivateSamsungLicence) {
        logger.write("$tag.registerBackwardReceiver")
        backwardReceiver = object: BroadcastReceiver() {
            override fun onReceive(mContext: Context, intent: Intent) {
                try {
                    if (intent.action == "com.samsung.android.knox.intent.action.LICENSE_STATUS") {
                        // Replaces the KPE status in check, so the retry decision after a backward
                        // error uses this status.
                        check = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS").toString()
                        log.debug("SamsungBackwardLicenseBroadcastReceiver received status $check")
                        
                        if (check == "success") {
                            log.info("Samsung backward license activated")
                            with (AppDataStore) {
                                // Records the backward licence hash and SHA-256 that
                                // isActivationNeeded later compares against.
                                setLicenseKey(action.hashBackwardLicenseKey)
                                setSha256SamsungBackwardLicence(action.sha256BackwardLicenseKey)
                            }
                            runBlocking { cancelActivation(action) }
                        } else {
                            // -1 stands in when the broadcast carries no error code, and is passed
                            // to the lookup like any other code.
                            val code = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", -1)
                            val error = LicenseHelper.LicenseError.lookup.fromCode(code)
                            log.error("Samsung backward license activation error with code : $error")
                            runBlocking { retryActivation(action) }
                        }
                    }
                } catch (e: Exception) {
                    log.error("Error in BackwardLicenseBroadcastReceiver", e)
                    runBlocking { retryActivation(action) }
                }
            }
        }
        
        // Registered at the same moment as the KPE receiver, though backward broadcasts are
        // expected only after the KPE success path calls activateLicense2.
        ContextCompat.registerReceiver(context, backwardReceiver, IntentFilter().apply {
            addAction("com.samsung.android.knox.intent.action.LICENSE_STATUS")
        }, ContextCompat.RECEIVER_EXPORTED)
    }
}
