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

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.helper.MdmXmlParser;
import app.helper.TimeHelper;
import app.prefs.AppDataStore;

import com.midevan.clientmdm.old.workers.BlockingWorker;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

/**
 * The usage-blocking policy, from the server's command through the graph's BlockingEntryPoint,
 * DeviceBlockingRepository and the blocking worker on WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBlockingTest {
    private final ExecutorService workThread = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDataStore.INSTANCE.initialize(app);
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(workThread)
                        .setClock(ShadowSystem::currentTimeMillis).build()));
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
    }

    /** Lets the given time pass on the main looper, where WorkManager keeps its delayed work. */
    private void advance(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (int i = 0; i < 10; i++) {
            workThread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String startedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getShortClassName() + " " + started.getAction();
    }

    @Test
    public void theWorkerBlocksOutsideTheAllowedPeriodAndUnblocksWhenItOpens() throws Exception {
        // The time the agent last had from its time server, restored as at boot: Monday 08:59:30.
        Calendar monday = Calendar.getInstance();
        monday.set(2026, Calendar.DECEMBER, 14, 8, 59, 30);
        AppDataStore.INSTANCE.setNtpTime(monday.getTimeInMillis());
        AppDataStore.INSTANCE.setNtpTimeReference(SystemClock.elapsedRealtime());
        TimeHelper.INSTANCE.restoreState(app);
        BlockingWorker.setBlocking(false);

        MdmXmlParser.INSTANCE.parseMessage(app, "<mdmMessage type=\"commandRequest\">"
                + "<command id=\"5\" type=\"ConfigureAndroidBlockingPolicy\">"
                + "<outsideUsingPeriodMessage>Allowed from 9:00</outsideUsingPeriodMessage>"
                + "<perDayRestrictions><perDayRestriction><day>Monday</day><maxUsingTime>0</maxUsingTime>"
                + "<timeSlots><timeSlot><startTime>9:00</startTime><endTime>12:00</endTime></timeSlot></timeSlots>"
                + "</perDayRestriction></perDayRestrictions></command></mdmMessage>").runRequest(app);
        for (int i = 0; i < 100 && !AppDataStore.INSTANCE.isBlockingTaskRunning(); i++) {
            Thread.sleep(50);
        }
        advance(0);
        assertTrue(BlockingWorker.isBlocking());
        assertEquals("Allowed from 9:00", BlockingWorker.companion.getMessage(app));
        assertEquals(".presenter.activities.BlockingActivity android.intent.action.VIEW", startedActivity());

        // The next runs come every 30 s; from 09:00 the device is free again.
        advance(30);
        advance(30);
        assertFalse(BlockingWorker.isBlocking());
        assertFalse(BlockingWorker.companion.shouldBlock());
        assertTrue(AppDataStore.INSTANCE.isBlockingTaskRunning());
    }
}
