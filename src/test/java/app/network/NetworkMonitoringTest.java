/*
 * Drives MonitoringNetworkWorker through a WorkManager installed over the test Application. Its
 * delays run on Robolectric's clock and its tasks on one workThread. setUp marks the start-at-boot
 * sequence finished and grants the overlay permission, and tearDown undoes the flag and the
 * WorkManager delegate. The tests cover a restart of the listener service, an alert for a
 * disallowed network type that the Network usage page then lists, and a scheduled run after
 * monitoring was switched off, which must leave the running flag cleared.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import app.activesync.NetworkAlert;
import app.dataplan.type.NetworkType;
import app.dataplan.type.TaskStatus;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService;
import com.midevan.clientmdm.old.workers.MonitoringNetworkWorker;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;
import com.midevan.clientmdm.presenter.activities.MainActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystem;

/** Network monitoring on an enrolled device-owner agent: the monitoring worker checks each SIM's data network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitoringTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread, so an empty task submitted and waited on runs only after everything queued
     * before it.
     */
    private final ExecutorService workThread = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        // This companion flag is static state, so tearDown clears it again and the next test
        // starts with it unset.
        StartAtBootWorker.Companion.setFinished(true);
        // Runnable::run executes WorkManager's internal steps inline, workers run on workThread,
        // and the ShadowSystem clock makes scheduled delays follow the main looper's idleFor.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(workThread)
                        .setClock(ShadowSystem::currentTimeMillis).build()));
    }

    @After
    public void tearDown() {
        StartAtBootWorker.Companion.setFinished(false);
        // Clears the delegate so that the next test's WorkManager.getInstance doesn't reach this
        // test's instance.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theServiceRecreatedByTheSystemWithoutAnIntentListensAgain() {
        MonitoringNetworkListenerService service = Robolectric.buildService(MonitoringNetworkListenerService.class).create().get();
        // The system passes a null intent when it recreates a sticky service. Returning
        // START_STICKY asks it to recreate the service again after a later kill.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void aSimOnANetworkTypeOtherThanTheAllowedOneRaisesAnAlertThatTheNetworkUsagePageLists() throws Exception {
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        ShadowDevicePolicyManager policy = shadowOf(app.getSystemService(DevicePolicyManager.class));
        // The agent's admin receiver is made both active admin and device owner.
        policy.setActiveAdmin(admin);
        policy.setDeviceOwner(admin);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // UMTS differs from LTE, the type the monitoring model allows.
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        // The per-subscription TelephonyManager for id 1 is this same shadowed instance, so the
        // worker sees UMTS for that SIM.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        // One active subscription, id 1 in slot index 1; the alert's slot checked at the end is
        // this value.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(1).buildSubscriptionInfo());
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        // Monitoring on, with LTE as the allowed network type.
        AppDataStore.INSTANCE.setMonitoringNetworkModel(new MonitoringNetworkModel(true, true, false, 15, NetworkType.NETWORK_TYPE_LTE));

        // The loop below advances the looper by at most 100 × 100 ms = 10 s, and stops as soon as
        // notification 1994 exists.
        MonitoringNetworkWorker.Companion.scheduleWork(app, 1000);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The worker is due after its delay, on the looper's clock, and runs on WorkManager's thread.
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(1994) == null; i++) {
            // Waiting on an empty task drains what the worker queued on the single work thread
            // before it.
            workThread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep gives work on other threads time to post.
            Thread.sleep(20);
        }

        // The alert's notification opens the Network usage page, which lists it.
        Notification notification = shadowOf(notifications).getNotification(1994);
        // The notification's saved content intent launches MainActivity, as a tap would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        // Lets the activity finish loading the list before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        // Exactly one alert is listed: one SIM on one disallowed type.
        assertEquals(1, list.getAdapter().getCount());
        NetworkAlert alert = (NetworkAlert) list.getAdapter().getItem(0);
        assertEquals("UMTS", alert.getNetworkType());
        // The slot comes from the subscription's slot index of 1.
        assertEquals(1, alert.getSlot());
    }

    @Test
    public void aRunAfterMonitoringWasTurnedOffEndsTheChainSoThatItCanBeScheduledAgain() throws Exception {
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        AppDataStore.INSTANCE.setMonitoringNetworkModel(new MonitoringNetworkModel(true, true, false, 15, NetworkType.NETWORK_TYPE_LTE));
        // Scheduled while monitoring is on, then switched off before the first run is due.
        MonitoringNetworkWorker.Companion.scheduleWork(app, 1000);
        // The settings page saves monitoring off and keeps the running flag.
        AppDataStore.INSTANCE.setMonitoringNetworkModel(new MonitoringNetworkModel(true, false, true, 15, NetworkType.NETWORK_TYPE_LTE));

        // Loops until the running flag clears, or at most 100 rounds, each moving the looper by
        // 100 ms.
        for (int i = 0; i < 100 && AppDataStore.INSTANCE.isMonitoringNetworkTaskRunning(); i++) {
            workThread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // After at most about 10 s of looper time, the run must have cleared the running flag.
        assertFalse(AppDataStore.INSTANCE.isMonitoringNetworkTaskRunning());
    }
}
