package app.injector

import logging.InfoLogger
import logging.VerboseLogger
import useraction.CurrentUserAction
import useraction.FinishUserAction
import useraction.RetryUserAction

/**
 * A user-action screen whose loggers and queue use cases are injected under the names the screens
 * declare; the base works through them.
 */
abstract class UserActionActivity : BaseActivity() {
	abstract val logInfo: InfoLogger
	abstract val logVerbose: VerboseLogger
	abstract val finishUserAction: FinishUserAction
	abstract val retryUserAction: RetryUserAction
	abstract val getCurrentUserAction: CurrentUserAction

	/**
	 * These are getters rather than stored copies, so the base reads the subclass's injected
	 * properties each time they are used, not while the base is being constructed.
	 */
	override val notifier: InfoLogger get() = logInfo
	override val logger: VerboseLogger get() = logVerbose
	override val userActionStorage: FinishUserAction get() = finishUserAction
	override val userActionRepository: RetryUserAction get() = retryUserAction
	override val userActionFlow: CurrentUserAction get() = getCurrentUserAction
}
