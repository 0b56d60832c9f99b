/*
 * Base for activities that each handle one UserAction taken from an observed flow. onCreate
 * registers the result launcher and starts collecting the flow. The first non-null action is
 * stored and run through executeUserAction, which passes it to processUserAction and then to the
 * subclass hooks. A null emission or a different action finishes the activity. finishWithSuccess
 * and finishWithFailure clear the stored action, and onDestroy settles any action still held.
 */
package app.injector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import logging.InfoLogger
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction
import com.midevan.clientmdm.R
import com.midevan.clientmdm.domain.models.UserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class BaseActivity : AppCompatActivity() {
	/**
	 * Assigned in onCreate; finishWithSuccess and finishWithFailure cancel it, so they must not
	 * run before onCreate.
	 */
	private lateinit var collectCurrentUserActionJob: Job

	/**
	 * Holds the first non-null action collected, and only the finish helpers reset it to null.
	 */
	private var currentUserAction: UserAction? = null
	protected val userAction get() = currentUserAction

	protected val tag = javaClass.simpleName

	abstract val notifier: InfoLogger
	protected abstract val errorMessageRes: Int

	abstract val userActionRepository: RetryUserAction
	abstract val userActionStorage: FinishUserAction
	abstract val userActionFlow: CurrentUserAction
	abstract val logger: VerboseLogger

	/**
	 * Registered in onCreate before the activity is started, so subclasses may launch it only
	 * after super.onCreate.
	 */
	protected lateinit var resultLauncher: ActivityResultLauncher<Intent>

	protected abstract suspend fun processUserAction(action: UserAction): Boolean
	protected abstract fun onUserActionFailed(action: UserAction)

	private fun onActivityResult(result: ActivityResult) {
		logger.log("$tag.onActivityResult(success=${result.resultCode == Activity.RESULT_OK})")
		// Captured before launching, so the branch uses the action that was held when the result
		// arrived.
		val action = userAction
		CoroutineScope(Dispatchers.Main).launch {
			when {
				action == null -> {
					finish()
				}
				result.resultCode == Activity.RESULT_OK -> {
					notifier.info(R.string.tid_user_action_success, getString(errorMessageRes))
					onUserActionCancelled(action)
				}
				else -> {
					notifier.info(R.string.tid_user_action_failed, getString(errorMessageRes))
					onUserActionRejected(action)
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		logger.log("$tag.onCreate")

		this.resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

		collectCurrentUserActionJob = lifecycleScope.launch {
			// Collection restarts each time the lifecycle reaches CREATED again and stops when it
			// falls below that state.
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				userActionFlow.observe().collect {
					logger.log("$tag: new user action $it")

					when {
						it == null -> {
							logger.log("$tag: No user action to process")

							finish()
						}
						userAction == null -> {
							logger.log("$tag: store user action $it")

							currentUserAction = it

							if (currentUserAction != null) {
								executeUserAction()
							} else {
								logger.log("$tag: wrong user action type $it")

								finish()
							}
						}
						// Covers a new action that differs from the stored one; an equal
						// re-emission matches no branch and is ignored.
						userAction != null && (userAction != it) -> {
							logger.log("$tag: current user action changed!!!")

							finish()
						}
					}
				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		logger.log("$tag.onDestroy")

		// An action still held here was not cleared by a finish helper, so it is processed again:
		// true reports it as failed, false finishes it in storage.
		userAction?.let {
			val isFailed = runBlocking {
				processUserAction(it)
			}

			logger.log("$tag: isFailed = $isFailed")

			if (isFailed) {
				onUserActionFailed(it)
			} else {
				userActionStorage.finish(it)
			}
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		logger.log("$tag.onNewIntent")
	}

	override fun onResume() {
		super.onResume()
		logger.log("$tag.onResume")
	}

	override fun onPause() {
		super.onPause()
		logger.log("$tag.onPause")
	}

	protected abstract suspend fun isUserActionSupported(action: UserAction)

	protected abstract suspend fun onUserActionRejected(action: UserAction)

	protected abstract suspend fun onUserActionCancelled(action: UserAction)

	protected fun executeUserAction() {
		// With no stored action, it logs and finishes instead of launching.
		val action =
				userAction ?: return { logger.log("$tag: No user action");finish() }.invoke()

		lifecycleScope.launch(Dispatchers.Main) {
			logger.log("$tag.executeSafe")

			// True hands the action to isUserActionSupported; false reports it as invalid and
			// routes it to onUserActionCancelled.
			val requiresUi = processUserAction(action)

			if (requiresUi) {
				isUserActionSupported(action)
			} else {
				notifier.info(R.string.tid_user_action_invalid, getString(errorMessageRes))

				onUserActionCancelled(action)
			}
		}
	}

	protected fun finishWithSuccess() {
		// Collection stops first, so an emission during finishing cannot store an action again.
		collectCurrentUserActionJob.cancel()

		userAction?.also {
			userActionStorage.finish(it)
			currentUserAction = null
		}

		finish()
	}

	protected fun finishWithFailure() {
		collectCurrentUserActionJob.cancel()

		userAction?.also {
			// Unlike finishWithSuccess, this hands the action back for retry instead of finishing
			// it.
			userActionRepository.retry(it)
			currentUserAction = null
		}

		finish()
	}
}
