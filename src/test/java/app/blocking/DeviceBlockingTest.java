/*
 * Robolectric tests that drive the usage-blocking policy from a parsed server command to the
 * worker's effects: the blocking flag, the blocking screen it starts, the warning toast, and the
 * server time kept across a shutdown. setUp must run first in each test, so that the data store,
 * the WorkManager delegate and the device owner are in place. advance() then moves the main
 * looper's fake time and drains the task thread, so that delayed work really runs. Both tests
 * first restore TimeHelper from a stored server time and an elapsed-realtime reference.
 */
package app.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.helper.MdmXmlParser;
import app.helper.TimeHelper;
import app.prefs.AppDataStore;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.receivers.ShutdownReceiver;
import com.midevan.clientmdm.old.workers.BlockingWorker;
import com.midevan.clientmdm.presenter.activities.BlockingActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/**
 * The usage-blocking policy, from the server's command through the graph's BlockingEntryPoint,
 * DeviceBlockingRepository and the blocking worker on WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBlockingTest {
    /**
     * WorkManager's task executor. Because it has a single thread, an empty task's get() returns
     * only after every task queued before it has finished.
     */
    private final ExecutorService workThread = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDataStore.INSTANCE.initialize(app);
        // Runnable::run runs the workers inline on whatever thread hands them over. The
        // ShadowSystem clock makes scheduled delays follow Robolectric's fake time instead of wall
        // time.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(workThread)
                        .setClock(ShadowSystem::currentTimeMillis).build()));
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        // Makes the app's admin receiver the device owner on the shadow DevicePolicyManager, so
        // code that checks for an owner finds this admin.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
    }

    /** Lets the given time pass on the main looper, where WorkManager keeps its delayed work. */
    private void advance(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Each of the ten rounds drains the task thread and then the main looper, because work
        // finishing on one can post more work to the other. The short sleep leaves time for work
        // posted from other threads before the next round.
        for (int i = 0; i < 10; i++) {
            workThread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theWorkerBlocksOutsideTheAllowedPeriodAndUnblocksWhenItOpens() throws Exception {
        // The time the agent last had from its time server, restored as at boot: a coming Monday, 08:59:30 (the
        // warning counts down to the period's end on the device's own clock, which must not have passed it).
        Calendar monday = Calendar.getInstance();
        // Adding a week before setting the weekday keeps the chosen Monday ahead of today rather
        // than earlier in the current week.
        monday.add(Calendar.DAY_OF_MONTH, 7);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 8);
        monday.set(Calendar.MINUTE, 59);
        monday.set(Calendar.SECOND, 30);
        AppDataStore.INSTANCE.setNtpTime(monday.getTimeInMillis());
        // Pairs the stored time with the elapsed realtime at which it held, so restoreState can
        // add the time that has passed since then.
        AppDataStore.INSTANCE.setNtpTimeReference(SystemClock.elapsedRealtime());
        TimeHelper.INSTANCE.restoreState(app);
        // Clears the static flag, so the later true can only come from this command's run.
        BlockingWorker.setBlocking(false);

        // Monday allows use only from 9:00 to 9:01, with a 45 s warning. At 08:59:30 the device is
        // outside that period, so the first run should block.
        MdmXmlParser.INSTANCE.parseMessage(app, "<mdmMessage type=\"commandRequest\">"
                + "<command id=\"5\" type=\"ConfigureAndroidBlockingPolicy\">"
                + "<lockWarningMessage>Save your work, locking at 9:01</lockWarningMessage>"
                + "<maxUsingTimeExpiredMessage>No time left today</maxUsingTimeExpiredMessage>"
                + "<outsideUsingPeriodMessage>Allowed from 9:00</outsideUsingPeriodMessage><timeBeforeLock>45</timeBeforeLock>"
                + "<perDayRestrictions><perDayRestriction><day>Monday</day><maxUsingTime>0</maxUsingTime>"
                + "<timeSlots><timeSlot><startTime>9:00</startTime><endTime>9:01</endTime></timeSlot></timeSlots>"
                + "</perDayRestriction></perDayRestrictions></command></mdmMessage>").runRequest(app);
        // Polls for up to 100 × 50 ms = 5 s until the store reports the blocking task as running.
        for (int i = 0; i < 100 && !AppDataStore.INSTANCE.isBlockingTaskRunning(); i++) {
            Thread.sleep(50);
        }
        // Zero seconds runs only the work that is already due; no time passes.
        advance(0);
        assertTrue(BlockingWorker.isBlocking());
        // The blocking screen the worker opens shows the command's message.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        TextView label = Robolectric.buildActivity(BlockingActivity.class, started).setup().get().findViewById(R.id.label);
        assertEquals("Allowed from 9:00", label.getText().toString());

        // The next runs come every 30 s; from 09:00 the device is free again, and within the 45 s before the
        // period ends the user is warned with the command's text.
        advance(30);
        // Two 30 s steps take the fake clock from 08:59:30 to 09:00:30. At that point the period's
        // end at 09:01 is 30 s away, which is inside the 45 s warning window.
        advance(30);
        assertFalse(BlockingWorker.isBlocking());
        assertFalse(BlockingWorker.companion.shouldBlock());
        assertTrue(AppDataStore.INSTANCE.isBlockingTaskRunning());
        // Polls for up to 1 s for the toast, since it may be posted from another thread.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("Save your work, locking at 9:01", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersTimeKeepsRunningUntilShutdownAndAcrossTheRestart() throws Exception {
        // Any fixed value works here, because the test checks only the hour added to it.
        long synced = 1_800_000_000_000L;
        AppDataStore.INSTANCE.setNtpTime(synced);
        AppDataStore.INSTANCE.setNtpTimeReference(SystemClock.elapsedRealtime());
        TimeHelper.INSTANCE.restoreState(app);
        // An hour of fake time on the main looper also advances SystemClock.elapsedRealtime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));

        new ShutdownReceiver().onReceive(app, new Intent("android.intent.action.ACTION_SHUTDOWN"));
        TimeHelper.INSTANCE.restoreState(app);
        // The time restored after the shutdown broadcast must equal the synced time plus the hour
        // that passed, within 1000 ms.
        assertEquals(synced + 3_600_000L, TimeHelper.INSTANCE.getCurrentCalendar().getTimeInMillis(), 1_000);
    }
}
