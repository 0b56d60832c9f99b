package useraction

import app.devicepolicy.UserActionQueue
import com.midevan.clientmdm.domain.models.UserAction
import kotlinx.coroutines.flow.StateFlow

/** The action the queue is handling now; null once the queue has run dry or was cancelled. */
class CurrentUserAction(private val userActionQueue: UserActionQueue) {
    /**
     * The cast only narrows the element type; an unchecked cast is not checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    fun observe(): StateFlow<UserAction?> = userActionQueue.currentActionFlow as StateFlow<UserAction?>
}

/** Marks the current action done, so the queue moves on to the next one. */
class FinishUserAction(private val userActionQueue: UserActionQueue) {
    fun finish(action: UserAction) = userActionQueue.finish(action)
}

/** Puts the current action back in the queue, one failure more, and moves on. */
class RetryUserAction(private val userActionQueue: UserActionQueue) {
    /**
     * An empty list means the action waits on no other action before it is tried again.
     */
    fun retry(action: UserAction) = userActionQueue.retry(action, emptyList<UserAction>())

    /**
     * invoke and retry do the same, so either call form works.
     */
    operator fun invoke(action: UserAction) = retry(action)
}

/** Puts the current action back in the queue behind the actions it waits for. */
class RetryUserActionAfter(private val userActionQueue: UserActionQueue) {
    /**
     * after lists the actions that must come before this one is tried again.
     */
    fun retryAfter(action: UserAction, after: List<UserAction>) = userActionQueue.retry(action, after)
}

/** Drops every queued action and the current one. */
class TaskScheduler(private val userActionQueue: UserActionQueue) {
    fun cancelAll() = userActionQueue.cancelAll()
}

/** Lets the queue go on after a pause, with the next action. */
class UserActionProcessor(private val userActionQueue: UserActionQueue) {
    fun resume() = userActionQueue.resume()
}

/** Holds the queue: no further action starts until it is resumed. */
class LocalCache(private val userActionQueue: UserActionQueue) {
    /**
     * clear pauses the queue; UserActionProcessor.resume lets it go on.
     */
    fun clear() = userActionQueue.pause()
}
