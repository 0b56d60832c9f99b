/*
 * Runs the background location permission step of a user action: it reports whether the step is
 * needed, requests the permission with or without a rationale dialog, and handles the system
 * result. Its overrides of processUserAction, isUserActionSupported and the failed, rejected and
 * cancelled hooks each cast the generic UserAction to ActivateBackgroundLocationPermission, so any
 * other action type throws ClassCastException. Requests use code 32, and
 * onRequestPermissionsResult reacts only to that code, continuing on the main thread through
 * onPermissionGranted, which calls executeUserAction, or onPermissionDenied, which calls
 * finishWithSuccess. The activity itself only shows a fixed lock screen message.
 */
package com.midevan.clientmdm.presenter.activities

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.midevan.clientmdm.domain.models.UserAction
import app.binding.LockScreenBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import logging.InfoLogger
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

class BackgroundLocationPermissionActivationActivity : BackgroundLocationActivityBase() {
    @Inject
    override lateinit var logInfo: InfoLogger
    @Inject
    override lateinit var logVerbose: VerboseLogger
    @Inject
    override lateinit var finishUserAction: FinishUserAction
    @Inject override lateinit var retryUserAction: RetryUserAction
    @Inject lateinit var retryUserActionAfter: RetryUserActionAfter
    @Inject override lateinit var getCurrentUserAction: CurrentUserAction

    @Inject
    lateinit var logError: ErrorLogger

    private lateinit var binding: LockScreenBinding

    private var permissionDialog : AlertDialog? = null

    /**
     * Overrides the base class value; here it is also passed to logInfo as the message argument
     * when a permission result arrives.
     */
    override val errorMessageRes: Int = 2131951996

    private fun requestBackgroundPermission(){
        // ACCESS_BACKGROUND_LOCATION exists only from Android Q (API 29); on older releases
        // nothing is requested, so no result callback with code 32 follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            logVerbose.log("BackgroundLocationPermissionActivationActivity: activating with system dialog")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                32
            )
        } else {
            logVerbose.log("BackgroundLocationPermissionActivationActivity: permission introduced in Android Q")
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun showRationaleDialog(){
        // Dialog construction is posted to the UI thread because the caller, requestPermission, is
        // a suspend function whose dispatcher is not fixed here.
        runOnUiThread {
            buildDialog()
        }
    }

    private fun buildDialog(){
        val dialog = AlertDialog.Builder(
            this, 2132017154
        )
            .setIcon(ResourcesCompat.getDrawable(resources, 2131231047, null))
            .setTitle(resources.getString((2131951700)))
            .setMessage(getString(2131951707))
            .setCancelable(false)
            .setPositiveButton(2131952294) { _, _ ->
                onDialogConfirmed()
            }
            .create()
        // The dialog is non-cancelable and ignores outside touches, so the positive button is the
        // only way past it, and that button leads to the system request.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Kept so onDestroy can dismiss a dialog that is still showing when the activity is
        // destroyed.
        permissionDialog = dialog
    }

    private fun onDialogConfirmed() {
        requestBackgroundPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = LockScreenBinding.inflate(layoutInflater)
        binding.content.message.text = getString(2131951708)

        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 32) {
            // The current action comes from the base class; a null one just finishes the activity,
            // while a non-null action of another type makes this cast throw.
            val userAction = userAction as UserAction.ActivateBackgroundLocationPermission?
            if (userAction == null) {
                finish()
            } else {
                // The handlers are suspend functions, so the result is processed in a new
                // main-thread coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    if (hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        logInfo.log(
                            2131952125,
                            getString(errorMessageRes)
                        )
                        onPermissionDenied(userAction)
                    } else {
                        logInfo.log(2131952123, getString(errorMessageRes))
                        onPermissionGranted(userAction)
                    }
                }
            }
        }
    }

    protected suspend fun requestPermission(action : UserAction.ActivateBackgroundLocationPermission) {
        // Shows the rationale dialog first when the system says one is due; its confirm button
        // then issues the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            showRationaleDialog()
        } else {
            requestBackgroundPermission()
        }
    }

    // Needed when coarse location is granted but background location is not yet granted.
    protected suspend fun isNeeded(action : UserAction.ActivateBackgroundLocationPermission) : Boolean{
        // Example: on API 30 with coarse granted and background not granted this is true; on API
        // 28 it is false whatever is granted.
        val required = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        logVerbose.log("BackgroundLocationPermissionActivationActivity.isNeeded = $required")
        return required
    }


    protected fun dispatchAction(userAction: UserAction.ActivateBackgroundLocationPermission) {
        // Example on API 29+: without coarse location the action is retried after an
        // ActivatePermissions step for coarse location; with coarse but no background it is
        // retried as is; with both it is finished. Below Q it is always finished.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                retryUserActionAfter.retryAfter(
                    userAction,
                    listOf(
                        UserAction.ActivatePermissions(
                            listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
                        )
                    )
                )
            } else if (!hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                retryUserAction.retry(userAction)
            } else {
                finishUserAction.finish(userAction)
            }
        } else {
            finishUserAction.finish(userAction)
        }
    }

    override suspend fun processUserAction(userAction: UserAction): Boolean {
        return isNeeded(userAction as UserAction.ActivateBackgroundLocationPermission)
    }

    override fun onUserActionFailed(userAction: UserAction) {
        dispatchAction(userAction as UserAction.ActivateBackgroundLocationPermission)
    }

    override suspend fun onUserActionRejected(userAction: UserAction) {
        onPermissionGranted(userAction as UserAction.ActivateBackgroundLocationPermission)
    }

    override suspend fun onUserActionCancelled(userAction: UserAction) {
        onPermissionDenied(userAction as UserAction.ActivateBackgroundLocationPermission)
    }

    override suspend fun isUserActionSupported(action : UserAction) {
        requestPermission(action as UserAction.ActivateBackgroundLocationPermission)
    }

    protected suspend fun onPermissionGranted(action: UserAction.ActivateBackgroundLocationPermission) {
        logError.log(2131951997)
        executeUserAction()
    }

    protected suspend fun onPermissionDenied(action: UserAction.ActivateBackgroundLocationPermission) {
        logInfo.log(2131951998)
        finishWithSuccess()
    }

    companion object
}
