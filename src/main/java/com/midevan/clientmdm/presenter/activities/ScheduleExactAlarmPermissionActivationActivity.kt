/*
 * Handles UserAction.ActivateScheduleExactAlarmPermission. processUserAction reports true while
 * AlarmManagerCompat says exact alarms cannot be scheduled. isUserActionSupported opens the system
 * exact-alarm settings screen on Android 12 (S) and later. There is no result callback; instead
 * every onResume after the first calls executeUserAction again, so coming back from settings
 * re-runs the check. onGranted logs and re-executes the action, and onDenied logs and finishes
 * with success.
 */
package com.midevan.clientmdm.presenter.activities

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.AlarmManagerCompat
import app.binding.WrapperBinding
import com.midevan.clientmdm.domain.models.UserAction
import logging.ErrorLogger
import logging.InfoLogger
import logging.VerboseLogger
import javax.inject.Inject
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import useraction.RetryUserActionAfter

class ScheduleExactAlarmPermissionActivationActivity: ExactAlarmActivityBase() {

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
    lateinit var logError: ErrorLogger



    private lateinit var binding: WrapperBinding
    /**
     * The first onResume follows straight after onCreate, before the user could have visited
     * settings, so it is skipped.
     */
    private var firstResume = true
    private val titleResId = 2131952111

    override val errorMessageRes: Int
        get() = titleResId

    /**
     * Returns true while the permission is still missing, which matches the meaning used by the
     * permissions activity.
     */
    override suspend fun processUserAction(userAction: UserAction): Boolean = canScheduleExactAlarms(userAction as UserAction.ActivateScheduleExactAlarmPermission)

    override fun onUserActionFailed(userAction: UserAction) = requestRetry(userAction as UserAction.ActivateScheduleExactAlarmPermission)

    override suspend fun onUserActionRejected(userAction: UserAction) = onGranted(userAction as UserAction.ActivateScheduleExactAlarmPermission)

    override suspend fun onUserActionCancelled(userAction: UserAction) = onDenied(userAction as UserAction.ActivateScheduleExactAlarmPermission)


    override suspend fun isUserActionSupported(userAction: UserAction) = requestExactAlarmPermission(userAction as UserAction.ActivateScheduleExactAlarmPermission)

    protected suspend fun requestExactAlarmPermission(permission: UserAction.ActivateScheduleExactAlarmPermission) {
        // Below S no screen is opened. AlarmManagerCompat reports exact alarms as allowed there,
        // so processUserAction already returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            logInfo.log(2131952112)
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
    }


    // True while exact alarms cannot be scheduled yet
    protected suspend fun canScheduleExactAlarms(permissions: UserAction.ActivateScheduleExactAlarmPermission) : Boolean {

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Negated, so that true means exact alarms cannot be scheduled yet.
        return !AlarmManagerCompat.canScheduleExactAlarms(alarmManager)
    }
    protected fun requestRetry(userAction: UserAction.ActivateScheduleExactAlarmPermission)  = retryUserAction.retry(userAction)

    protected suspend fun onGranted(permissions: UserAction.ActivateScheduleExactAlarmPermission) {
        logError.log(2131952109)

        executeUserAction()
    }

    protected suspend fun onDenied(permissions: UserAction.ActivateScheduleExactAlarmPermission) {
        logInfo.log(2131952110)
        finishWithSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WrapperBinding.inflate(layoutInflater)
        binding.included.titleText.text = getString(2131952400)

        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Clearing the flag here means each later resume, such as returning from the settings
        // screen, reaches executeUserAction.
        if (firstResume) {
            firstResume = false
            return
        }

        executeUserAction()
    }
}
