/*
 * Robolectric tests of UserActionQueueImpl, driven through small wrapper objects that all share
 * one queue. Some wrappers enqueue actions, one starts execution, one reads the current action and
 * one finishes it, while others retry, pause, resume or cancel. A launcher lambda records each
 * action the queue hands out, so each test checks both what is current and the order in which
 * actions were launched.
 */
package useraction;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.devicepolicy.UserActionQueueImpl;
import com.midevan.clientmdm.domain.models.UserAction;
import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;
import java.util.ArrayList;
import java.util.List;
import logging.VerboseLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActionQueueTest {
    private final List<UserAction> launched = new ArrayList<>();
    /**
     * The launcher records every action but returns false for the exact-alarm permission. The
     * second test shows that the queue then moves straight on to the next action.
     */
    private final UserActionQueueImpl queue = new UserActionQueueImpl(
            new VerboseLogger(RuntimeEnvironment.getApplication()),
            action -> launched.add(action) && !(action instanceof UserAction.ActivateScheduleExactAlarmPermission));
    /**
     * All four wrappers are built on the same queue instance, so current observes the state that
     * enqueue, executeAll and finish change.
     */
    private final AdminConfigHandler enqueue = new AdminConfigHandler(queue);
    private final AdminCommandHandler executeAll = new AdminCommandHandler(queue);
    private final CurrentUserAction current = new CurrentUserAction(queue);
    private final FinishUserAction finish = new FinishUserAction(queue);

    @Test
    public void actionsRunOneAtATimeByPriorityUntilTheQueueIsEmpty() {
        UserAction location = new UserAction.ActivateBackgroundLocationPermission();
        UserAction admin = new UserAction.ActivateAdminRights();
        enqueue.handle(location);
        enqueue.handle(admin);
        // Enqueuing alone starts nothing, so there is no current action until execute is called.
        assertNull(current.observe().getValue());

        executeAll.execute();
        // Admin was enqueued second yet runs first, so it outranks the location permission.
        assertSame(admin, current.observe().getValue());
        finish.finish(location);
        assertSame("only the current action advances the queue", admin, current.observe().getValue());
        finish.finish(admin);
        assertSame(location, current.observe().getValue());
        finish.finish(location);
        assertNull(current.observe().getValue());
        assertEquals(asList(admin, location), launched);
    }

    @Test
    public void anActionTheLauncherRefusesIsFinishedAtOnce() {
        UserAction alarm = new UserAction.ActivateScheduleExactAlarmPermission();
        UserAction location = new UserAction.ActivateBackgroundLocationPermission();
        enqueue.handle(alarm);
        enqueue.handle(location);
        executeAll.execute();
        // Both actions were launched within one execute call, and location stays current because
        // its launch returned true.
        assertEquals(asList(alarm, location), launched);
        assertSame(location, current.observe().getValue());
    }

    @Test
    public void retriedActionsComeBackCountedAndBehindWhatTheyWaitFor() {
        UserAction location = new UserAction.ActivateBackgroundLocationPermission();
        UserAction permissions = new UserAction.ActivatePermissions(asList("android.permission.ACCESS_COARSE_LOCATION"));
        enqueue.handle(location);
        executeAll.execute();

        // The permissions action is placed ahead of location and becomes current at once. Location
        // comes back only after permissions finishes.
        new RetryUserActionAfter(queue).retryAfter(location, asList(permissions));
        assertSame(permissions, current.observe().getValue());
        finish.finish(permissions);
        assertSame(location, current.observe().getValue());
        new RetryUserAction(queue).retry(location);
        assertSame(location, current.observe().getValue());
        // Location failed twice: once through retryAfter and once through retry.
        assertEquals(2, location.getFailures());
    }

    @Test
    public void aPausedQueueStartsNothingUntilResumedAndCancelDropsEverything() {
        UserAction admin = new UserAction.ActivateAdminRights();
        UserAction location = new UserAction.ActivateBackgroundLocationPermission();
        enqueue.handle(admin);
        enqueue.handle(location);
        executeAll.execute();

        // While the queue is paused, finishing the current action leaves admin current and does
        // not launch location.
        new LocalCache(queue).clear();
        finish.finish(admin);
        assertSame(admin, current.observe().getValue());
        new UserActionProcessor(queue).resume();
        assertSame(location, current.observe().getValue());

        new TaskScheduler(queue).cancelAll();
        assertNull(current.observe().getValue());
        // After cancelAll, finishing a dropped action changes nothing, and the launched list gains
        // no further entries.
        finish.finish(location);
        assertNull(current.observe().getValue());
        assertEquals(asList(admin, location), launched);
    }
}
