package useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.injection2.GraphApplication;
import app.locator.ServiceLocator;
import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.clientmdm.presenter.activities.AdminRightActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import injection.AdminEntryPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Each user-action screen as the program runs it: the action is queued in the graph's queue, the launcher opens the
 * screen, the user answers, and the action is finished or retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GraphApplication.class)
public class UserActionActivitiesTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final AdminEntryPoint queue = ServiceLocator.get(application, AdminEntryPoint.class);

    /** Queues the action, runs the queue and opens the screen that the launcher started. */
    private <T extends Activity> ActivityController<T> open(UserAction action, Class<T> screen) {
        queue.getAdminConfigHandler().handle(action);
        queue.getAdminCommandHandler().execute();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserAction current() {
        return queue.getCurrentUserActionHandler().observe().getValue();
    }

    @Test
    public void adminRightsGivenInTheSystemScreenFinishTheAction() {
        UserAction action = new UserAction.ActivateAdminRights();
        AdminRightActivity activity = open(action, AdminRightActivity.class).get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());

        ComponentName admin = new ComponentName(application, DeviceAdminReceiver.class);
        shadowOf(application.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertTrue(activity.isFinishing());
        assertNull(current());
        assertEquals(0, action.getFailures());
    }
}
