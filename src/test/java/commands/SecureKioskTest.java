/*
 * Runs the kiosk commands on a device owner that has the companion package installed, with its
 * KioskService bound in-process. Setup maps bindService for the companion's component to the real
 * service's binder and delivers the connection at once, so configuration and start or stop calls
 * reach it synchronously. The test keeps its own interface on the same binder (companion) to read
 * the service's state. WorkManager is replaced by an instance whose task executor is a single
 * thread, which settle() drains together with the main looper. Each test checks the companion's
 * configuration and active flag and the lock task packages on the DevicePolicyManager.
 */
package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import app.helper.MdmXmlParser;
import app.prefs.AppDataStore;
import app.service.ServiceInterface;
import com.midevan.clientmdm.old.workers.SecureKioskRelaunchWorker;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import com.midevan.securekiosk.services.KioskService;
import device.policy.DevicePolicyFactory;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

/**
 * Secure Kiosk on a device-owner device with the companion app (its stand-in) installed: the server's
 * configuration reaches the companion and the kiosk starts in lock task mode; removal quits it; the
 * relaunch work starts a configured kiosk that is not running.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureKioskTest {
    /**
     * The payload allows one app, com.example.notes, which the tests then look for in the lock
     * task packages.
     */
    private static final String KIOSK = "<secureKioskConfiguration><kioskName>Lobby</kioskName><isOtherApplicationsBlocked>true</isOtherApplicationsBlocked>"
            + "<allowedApps><bundleId>com.example.notes</bundleId></allowedApps></secureKioskConfiguration>";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
    /**
     * One thread runs WorkManager's task executor, so an empty task submitted to it finishes only
     * after everything queued before it.
     */
    private final ExecutorService workThread = Executors.newSingleThreadExecutor();
    private ServiceInterface companion;

    @Before
    public void deviceOwnerWithTheCompanionApp() {
        AppDataStore.INSTANCE.initialize(app);
        // The delegate stands in for WorkManager.getInstance for this test. Work itself runs
        // inline, and the clock follows Robolectric's system time, so delays advance when the
        // looper is idled for a duration.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(workThread).setClock(ShadowSystem::currentTimeMillis).build()));
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        PackageInfo companionApp = new PackageInfo();
        companionApp.packageName = "com.midevan.securekiosk";
        companionApp.applicationInfo = new ApplicationInfo();
        companionApp.applicationInfo.packageName = companionApp.packageName;
        companionApp.applicationInfo.sourceDir = "/data/app/com.midevan.securekiosk/base.apk";
        shadowOf(app.getPackageManager()).installPackage(companionApp);
        // Robolectric creates the service and its own onBind result is used, so the agent talks to
        // the real implementation.
        IBinder binder = Robolectric.buildService(KioskService.class).create().get().onBind(new Intent());
        // bindService to this component name is answered with that binder, and onServiceConnected
        // runs inside the bindService call instead of on a later looper pass.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.midevan.securekiosk", "com.midevan.securekiosk.services.KioskService"), binder);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The test's interface on the same binder reads what the agent sent, without going through
        // the agent.
        companion = ServiceInterface.ServiceStub.asInterface(binder);
    }

    @After
    public void releaseWorkManager() {
        // Clearing the delegate keeps the next test from picking up this WorkManager and its
        // executor.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Every message uses command id 9; the reply is returned as text for the result assertions.
     */
    private String run(String type, String payload) throws Exception {
        BaseRequest request = MdmXmlParser.INSTANCE.parseMessage(app, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<mdmMessage type=\"commandRequest\"><command id=\"9\" type=\"" + type + "\">" + payload + "</command></mdmMessage>");
        return request.performAction(app, DevicePolicyFactory.INSTANCE.select(app, true)).toString();
    }

    /** Runs what the work queue and the main looper hold, until both are idle. */
    private void settle() throws Exception {
        // Five rounds: the empty task waits out queued work, then the looper runs what that work
        // posted. Repeating covers work that posts to the main thread and queues more work in
        // turn.
        for (int i = 0; i < 5; i++) {
            workThread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> lockTaskPackages() {
        // getLockTaskPackages returns an array; the list view gives tests contains and isEmpty.
        return Arrays.asList(dpm.getLockTaskPackages(admin));
    }

    @Test
    public void aConfigurationReachesTheCompanionAndTheKioskStartsInLockTaskMode() throws Exception {
        String result = run("ConfigureSecureKiosk", "<activateSecureKiosk>true</activateSecureKiosk>" + KIOSK);

        assertTrue(result, result.contains("<result>Success</result>"));
        assertTrue(companion.getCurrentConfiguration().contains("<kioskName>Lobby</kioskName>"));
        assertTrue(companion.isActive());
        assertTrue(lockTaskPackages().contains("com.example.notes"));
    }

    @Test
    public void removalQuitsTheRunningKiosk() throws Exception {
        // The kiosk is set up directly through the companion and the lock task list, without a
        // configure command, so only the removal is under test.
        companion.sendConfiguration(KIOSK);
        companion.startKiosk();
        dpm.setLockTaskPackages(admin, new String[] {"com.example.notes"});

        String result = run("RemoveSecureKiosk", "");

        assertTrue(result, result.contains("<result>Success</result>"));
        assertFalse(companion.isActive());
        assertTrue(lockTaskPackages().isEmpty());
    }

    @Test
    public void theRelaunchWorkStartsAConfiguredKioskThatIsNotRunning() throws Exception {
        // The allowed bundle id is stored the way a configured kiosk leaves it, which the relaunch
        // reads back into the lock task list.
        AppDataStore.INSTANCE.setAllowedAppBundleIds(Arrays.asList("com.example.notes"));
        companion.sendConfiguration(KIOSK);
        SecureKioskRelaunchWorker.companion.scheduleRelaunch(app);
        // Scheduling sets the relaunch-running flag at once, before any work has run.
        assertTrue(AppDataStore.INSTANCE.isSecureKioskRelaunchTaskRunning());

        // The first settle runs what scheduling queued. The 15-minute idle moves the clock that
        // WorkManager reads, so work held back by a delay up to that long becomes due. The second
        // settle runs it and what it posts.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        settle();

        assertTrue(lockTaskPackages().contains("com.example.notes"));
        // The flag is cleared once the relaunch work has started the kiosk.
        assertFalse(AppDataStore.INSTANCE.isSecureKioskRelaunchTaskRunning());
    }
}
