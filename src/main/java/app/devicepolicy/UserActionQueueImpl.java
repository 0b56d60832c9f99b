/*
 * Runs UserActions one at a time in priority order, handing each to UserActionHandler and
 * publishing the running one in currentAction. executeAll starts a run, and executeNext polls the
 * queue head and hands it off. The run advances only when finish or retry is called with that same
 * action, or at once if the handler returns false. pendingFlow is true while a run is under way;
 * paused records a pause request and pausedFlow whether it has taken effect, which happens only
 * between actions. Queue and flow changes run under lock, except in pause.
 */
package app.devicepolicy;

import app.download.UserActionHandler;
import logging.VerboseLogger;
import com.midevan.clientmdm.domain.models.UserAction;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public final class UserActionQueueImpl implements UserActionQueue {

    private final VerboseLogger logger;
    private final UserActionHandler userActionsLauncherApi;
    /**
     * True from executeAll until executeNext finds the queue empty or cancelAll runs; executeAll
     * uses it to tell starting a run from nudging one.
     */
    private final MutableStateFlow pendingFlow;
    /**
     * Turns true only when a pause is in force with nothing advancing: set by executeNext, by
     * cancelAll, or by pause when no run is pending.
     */
    private final MutableStateFlow pausedFlow;
    /**
     * Guards queue, currentAction and pendingFlow; synchronized is re-entrant, so finish calling
     * executeNext calling finish stays on one lock.
     */
    private final Object lock;
    /**
     * Capacity 10 is only the initial size; lower getPriority values come out first.
     */
    private final PriorityQueue queue;
    /**
     * Null when idle, otherwise the action last handed out; finish and retry compare against it.
     */
    private final MutableStateFlow currentAction;
    /**
     * Request flag set by pause and cleared only by resume; executeNext checks it before polling.
     */
    private boolean paused;

    public UserActionQueueImpl(VerboseLogger logVerbose, UserActionHandler userActionsLauncherApi) {
        this.logger = logVerbose;
        this.userActionsLauncherApi = userActionsLauncherApi;

        this.pendingFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.pausedFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.lock = new Object();

        // Ascending by priority: priorities 1 and 3 give -2, so the action with priority 1 is
        // polled first. PriorityQueue sets no order among equal priorities.
        Function2 comparator = new Function2() {
            @Override
            public final Object invoke(Object action1Param, Object action2Param) {
                UserAction action1 = (UserAction) action1Param;
                UserAction action2 = (UserAction) action2Param;

                int priorityDifference = action1.getPriority() - action2.getPriority();
                return priorityDifference;
            }
        };

        this.queue = new PriorityQueue(10, new Comparator() {
            @Override
            public final int compare(Object element1, Object element2) {
                Object object1 = element1;
                Object object2 = element2;

                int comparison = ((Number) comparator.invoke(object1, object2)).intValue();
                return comparison;
            }
        });

        this.currentAction = StateFlowKt.MutableStateFlow(null);

        logVerbose.log("UserActionsRepository.init");
    }

    /**
     * Callers are expected to hold lock.
     */
    private final void executeNext() {
        logger.log("UserActionsRepository.executeNext");

        // When paused, the queue is left alone and currentAction keeps the action just finished;
        // pendingFlow stays true so resume can continue the run.
        if (this.paused) {
            this.pausedFlow.setValue(Boolean.TRUE);
            return;
        }

        UserAction action = (UserAction) queue.poll();
        // Published before handling, even when null, so observers see the queue go idle.
        this.currentAction.setValue(action);
        logger.log("UserActionsRepository: current action = " + action);

        if (action == null) {
            this.pendingFlow.setValue(Boolean.FALSE);
        } else {
            // A false return means the handler did not take the action; finish then matches it as
            // current and moves on at once, one nested call per such action.
            if (!userActionsLauncherApi.handle(action)) {
                finish(action);
            }
        }
    }

    @Override
    public void retry(UserAction userAction, List after) {
        logger.log("UserActionsRepository.retry(action=" + userAction + ", after=" + after + ")");

        // The action and its after list go back into the queue even when it is not current; only
        // advancing depends on it being current.
        synchronized (this.lock) {
            // after is offered in reverse list order, but each element's place in the queue is set
            // by its priority.
            Iterator iterator = CollectionsKt.reversed(after).iterator();
            while (iterator.hasNext()) {
                UserAction element = (UserAction) iterator.next();
                queue.offer(element);
            }
            // Each retry adds one to the action's failure count before it is queued again.
            userAction.setFailures(userAction.getFailures() + 1);
            queue.offer(userAction);

            // Example: current A (priority 5) fails while B (priority 7) waits; A is queued again
            // with one more failure, and executeNext polls A again, since 5 < 7.
            if (Intrinsics.areEqual(this.currentAction.getValue(), userAction)) {
                executeNext();
            } else {
                logger.log("UserActionsRepository: this is not the current action " + userAction);
            }
        }
    }

    @Override
    public void executeAll() {
        logger.log("UserActionsRepository.executeAll");

        synchronized (this.lock) {
            // With no run pending, this starts one. With a run pending, the current action is
            // counted as failed and retried with an empty after list, which queues it again and
            // advances. With a run pending but nothing current, nothing happens.
            if (!((Boolean) this.pendingFlow.getValue()).booleanValue()) {
                this.pendingFlow.setValue(Boolean.TRUE);
                executeNext();
            } else if (this.currentAction.getValue() != null) {
                UserAction currentAction = (UserAction) this.currentAction.getValue();
                UserActionQueueDefaults.retryWithDefaults(this, currentAction, null, 2, null);
            }
        }
    }

    @Override
    public void finish(UserAction userAction) {
        logger.log("UserActionsRepository.finish(" + userAction + ")");

        synchronized (this.lock) {
            // Calls for any other action, such as one already finished or cancelled, only log, so
            // a duplicate finish cannot skip an action.
            if (Intrinsics.areEqual(this.currentAction.getValue(), userAction)) {
                executeNext();
            } else {
                logger.log("UserActionsRepository: this is not the current action " + userAction);
            }
        }
    }

    @Override
    public void enqueue(UserAction userAction) {
        logger.log("UserActionsRepository.enqueue(" + userAction + ")");

        synchronized (this.lock) {
            // Only adds: an idle queue stays idle until executeAll, while a pending run picks the
            // action up at its next poll.
            queue.offer(userAction);
        }
    }

    @Override
    public void resume() {
        logger.log("UserActionsRepository.resume");

        // If a run is pending and the pause had taken effect, it moves to the next action, because
        // the current one was not advanced while paused.
        synchronized (this.lock) {
            // Reading pausedFlow before clearing it tells whether this resume must restart the run
            // itself or the current action will advance it when it finishes.
            boolean pauseTookEffect = ((Boolean) this.pausedFlow.getValue()).booleanValue();
            this.paused = false;
            this.pausedFlow.setValue(Boolean.FALSE);

            if (pauseTookEffect && ((Boolean) this.pendingFlow.getValue()).booleanValue()) {
                executeNext();
            }
        }
    }

    @Override
    public StateFlow getCurrentActionFlow() {
        // Read-only view; only this class sets the current action.
        return FlowKt.asStateFlow(this.currentAction);
    }

    @Override
    public void cancelAll() {
        logger.log("UserActionsRepository.cancelAll");

        synchronized (this.lock) {
            // The handler is not told. A late finish for the old action is ignored, but a late
            // retry still puts it and its after list back into the queue.
            queue.clear();
            this.currentAction.setValue(null);
            this.pendingFlow.setValue(Boolean.FALSE);

            // With no run left, a requested pause now counts as in force.
            if (this.paused) {
                this.pausedFlow.setValue(Boolean.TRUE);
            }
        }
    }

    @Override
    public boolean pause() {
        logger.log("UserActionsRepository.pause");

        // If a run is pending, the pause takes effect at the next executeNext, when the current
        // action finishes or is retried.
        this.paused = true;

        if (!((Boolean) this.pendingFlow.getValue()).booleanValue()) {
            this.pausedFlow.setValue(Boolean.TRUE);
        }

        // True only if the pause is already in force. Example: called mid-action it returns false,
        // and pausedFlow turns true once finish is called.
        return ((Boolean) this.pausedFlow.getValue()).booleanValue();
    }
}
