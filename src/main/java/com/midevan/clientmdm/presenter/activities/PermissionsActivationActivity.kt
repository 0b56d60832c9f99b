/*
 * Drives a UserAction.ActivatePermissions through the base-class hooks. processUserAction reports
 * whether any listed runtime permission is still missing. isUserActionSupported either grants
 * silently through the injected helpers or asks the system with requestPermissions.
 * onRequestPermissionsResult narrows permissionList to the refused entries. permissionList is
 * shared state: it is taken from the action on the first check and then replaced by each result.
 * While entries remain, onGranted calls executeUserAction again; once none remain, onDenied calls
 * finishWithSuccess.
 */
package com.midevan.clientmdm.presenter.activities

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.binding.ContainerBinding
import app.result.Outcome
import com.midevan.clientmdm.domain.models.UserAction
import logging.ErrorLogger
import logging.InfoLogger
import logging.VerboseLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.grant.CanGrantPermissionsSilently
import app.grant.GrantMissingPermissionsSilently
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

class PermissionsActivationActivity: PermissionsActivityBase() {

    @Inject
    override lateinit var logInfo: InfoLogger

    @Inject
    override lateinit var logVerbose: VerboseLogger

    @Inject
    override lateinit var finishUserAction: FinishUserAction

    @Inject
    override lateinit var retryUserAction: RetryUserAction

    @Inject
    lateinit var userActionDispatcher: RetryUserActionAfter

    @Inject
    override lateinit var getCurrentUserAction: CurrentUserAction

    @Inject
    lateinit var canGrantPermissionsSilently: CanGrantPermissionsSilently

    @Inject
    lateinit var grantMissingPermissionsSilently: GrantMissingPermissionsSilently


    @Inject
    lateinit var logError: ErrorLogger

    private lateinit var binding: ContainerBinding
    /**
     * Title string resource returned as errorMessageRes; it is resolved with getString for the
     * result log lines in onRequestPermissionsResult.
     */
    private val titleResId = 2131952094

    private lateinit var permissionList: List<String>

    private fun hasPermission(permission: String): Boolean = ContextCompat.checkSelfPermission(this, permission) == PERMISSION_GRANTED


    override val errorMessageRes: Int
        get() = titleResId

    /**
     * A true result means at least one permission is still not granted.
     */
    override suspend fun processUserAction(userAction: UserAction): Boolean = arePermissionsGranted(userAction as UserAction.ActivatePermissions)

    override fun onUserActionFailed(userAction: UserAction) = requestRetry(userAction as UserAction.ActivatePermissions)


    override suspend fun onUserActionRejected(userAction: UserAction) = onGranted(userAction as UserAction.ActivatePermissions)

    override suspend fun onUserActionCancelled(userAction: UserAction) = onDenied(userAction as UserAction.ActivatePermissions)

    /**
     * Relies on permissionList already being set by arePermissionsGranted, because the non-silent
     * branch reads it and an unset lateinit property throws.
     */
    override suspend fun isUserActionSupported(userAction: UserAction) = processPermissions(userAction as UserAction.ActivatePermissions)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =  ContainerBinding.inflate(layoutInflater)
        binding.included.titleText.text = getString(2131952317)

        setContentView(binding.root)
    }

    protected suspend fun processPermissions(permissions: UserAction.ActivatePermissions) {
        if (canGrantPermissionsSilently.a()) {
            grantMissingPermissionsSilently.a().also {

                // If every silent grant returns Outcome.Success, the flow goes to onDenied and
                // finishes with success. If any outcome is not a Success, onGranted calls
                // executeUserAction again.
                if (it.all { it is Outcome.Success }) {
                    onDenied(permissions)
                } else {
                    onGranted(permissions)
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), REQUEST_CODE_PERMISSIONS)
        }
    }

    // True while at least one of the permissions is still missing
    protected suspend fun arePermissionsGranted(permissions: UserAction.ActivatePermissions) : Boolean {

        // Only the first action's list is copied. Later calls reuse the list as narrowed by
        // onRequestPermissionsResult.
        if (!::permissionList.isInitialized)
            permissionList = permissions.permissions

        // For example, with [A, B] where only B is refused, this returns true. An empty list
        // returns false.
        return permissionList.any {
            !hasPermission(it)
        }
    }
    protected fun requestRetry(userAction: UserAction.ActivatePermissions)  = retryUserAction.retry(userAction)

    protected suspend fun onGranted(permissions: UserAction.ActivatePermissions) {executeUserAction()}

    protected suspend fun onDenied(permissions: UserAction.ActivatePermissions) { finishWithSuccess() }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results carrying any other request code are ignored after the super call.
        if (REQUEST_CODE_PERMISSIONS == requestCode) {
            val permissionsList = mutableListOf<String>()
            // The index i pairs each permission with its entry in grantResults, so both arrays
            // must have the same length.
            permissions.forEachIndexed { i, perm ->
                if (grantResults[i] == PERMISSION_GRANTED) {
                    logInfo.log(2131952096, perm)
                } else {
                    logError.log(2131952095, perm)

                    permissionsList.add(perm)
                }
            }
            // When the result arrays are empty, the old list is checked again against the current
            // grant state. Otherwise only the refused names are kept: requesting [A, B] with A
            // refused leaves [A].
            permissionList  = if (permissions.isEmpty()) permissionList.filter { !hasPermission(it) } else permissionsList

            // With no current action there is nothing to continue, so the activity just closes.
            val userAction = userAction as UserAction.ActivatePermissions?
            if (userAction == null) {
                finish()
            } else {

                // The branch runs in a new coroutine because onGranted and onDenied are suspend
                // functions and this callback is not.
                CoroutineScope(Dispatchers.Default).launch {
                    if  (permissionList.isNotEmpty()) {
                        logError.log(2131952123, getString(errorMessageRes))

                        onGranted(userAction)
                    } else {
                        logInfo.log(2131952125, getString(errorMessageRes))

                        onDenied(userAction)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
         * reply.
         */
        val REQUEST_CODE_PERMISSIONS = 8
    }
}
