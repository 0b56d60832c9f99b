package handlers

import app.devicepolicy.UserActionQueue
import com.midevan.clientmdm.domain.models.UserAction

/** Adds an action to the user-action queue; it runs once the queue is started. */
class AdminConfigHandler(private val userActionQueue: UserActionQueue) {
    /**
     * Nothing runs here; the action waits for executeAll.
     */
    fun handle(action: UserAction) = userActionQueue.enqueue(action)
}

/** Starts the queued user actions, one at a time. */
class AdminCommandHandler(private val userActionQueue: UserActionQueue) {
    /**
     * Runs whatever has been queued up to now.
     */
    fun execute() = userActionQueue.executeAll()
}
