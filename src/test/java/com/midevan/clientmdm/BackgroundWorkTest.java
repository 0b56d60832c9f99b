/*
 * Exercises the agent's background paths end to end under Robolectric: broadcasts sent to the
 * Application, push messages delivered through ProgramStart, configuration links opened in
 * ClientConfigurationActivity, and WorkManager workers. setUp initialises AppDataStore on the test
 * Application and installs a WorkManager whose workers run on workThread against ShadowSystem's
 * clock. settle drains the main looper and that thread in turns, and advance moves delayed work
 * forward in time. Server-facing tests run a local MdmServerStandIn with a keystore from stubs and
 * read the agent's requests with nextMessage. ApnPolicyManager replaces the device policy shadow
 * so override APNs can be inspected.
 */
package com.midevan.clientmdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.data.ApnSetting;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.activesync.DataPlan;
import app.activesync.DataPlanAction;
import app.activesync.DataPlanModel;
import app.dataplan.DataPlanDatabase;
import app.dataplan.type.NetworkScope;
import app.dataplan.type.NotificationType;
import app.dataplan.type.TaskStatus;
import app.helper.TimeHelper;
import app.prefs.AppDataStore;

import com.google.firebase.provider.FirebaseInitProvider;
import com.midevan.clientmdm.old.activities.ClientConfigurationActivity;
import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import com.midevan.clientmdm.old.workers.BlockingWorker;
import com.midevan.clientmdm.old.workers.DataPlanWorker;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;
import com.midevan.clientmdm.old.workers.WizardWatcherWorker;
import com.midevan.clientmdm.presenter.activities.AdminRightActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import commands.AndroidBlockingPolicy;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mdmserver.MdmServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** The agent's background jobs, started as the system starts them: broadcasts, push messages, WorkManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundWorkTest.ApnPolicyManager.class)
public class BackgroundWorkTest {
    /** The device policy manager's override APNs, which Robolectric's shadow doesn't keep. */
    @Implements(DevicePolicyManager.class)
    public static class ApnPolicyManager extends ShadowDevicePolicyManager {
        /**
         * One list per shadow instance, so each test's DevicePolicyManager starts with none.
         */
        final List<ApnSetting> overrideApns = new ArrayList<>();
        boolean overrideApnsEnabled;

        @Implementation
        protected int addOverrideApn(ComponentName admin, ApnSetting apn) {
            overrideApns.add(apn);
            // The new size serves as the id, so the first APN added gets id 1, which the APN test
            // then finds stored.
            return overrideApns.size();
        }

        @Implementation
        protected List<ApnSetting> getOverrideApns(ComponentName admin) {
            // Returns the live list, so callers see later additions.
            return overrideApns;
        }

        @Implementation
        protected void setOverrideApnsEnabled(ComponentName admin, boolean enabled) {
            // Only records the flag, which the APN test reads back.
            overrideApnsEnabled = enabled;
        }
    }

    /**
     * A single thread, so an empty task submitted and waited on runs only after all work queued
     * before it.
     */
    private final ExecutorService workThread = Executors.newSingleThreadExecutor();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Opens the store on this test's Application before any test reads or writes it.
        AppDataStore.INSTANCE.initialize(app);
        // WorkManager on this test's application, as WorkManager's test setup installs it, on the looper's clock.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(workThread)
                        .setClock(ShadowSystem::currentTimeMillis).build()));
    }

    /** Runs what the broadcast and the work it started have queued, until nothing is left. */
    private void settle() throws Exception {
        // Ten fixed rounds. Each idles the main looper, waits for the work thread and sleeps 20
        // ms, so work that hands off between the two, or to other threads, gets several chances to
        // finish.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            workThread.submit(() -> { }).get();
            Thread.sleep(20);
        }
    }

    /** Lets the given time pass on the main looper, where WorkManager keeps its delayed work, then settles. */
    private void advance(long seconds) throws Exception {
        // idleFor runs every main-looper task due within the span. With the ShadowSystem clock,
        // WorkManager's delays of up to that length come due here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private List<Notification> notifications() {
        // Notifications posted and not cancelled, read from the notification manager's shadow.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Makes the agent's admin receiver the device owner. */
    private ApnPolicyManager deviceOwner() {
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        // Shadow.extract yields ApnPolicyManager because the class's @Config installs it for
        // DevicePolicyManager.
        ApnPolicyManager policyManager = Shadow.extract(app.getSystemService(DevicePolicyManager.class));
        policyManager.setActiveAdmin(admin);
        // Both active admin and device owner, as owner-only paths need.
        policyManager.setDeviceOwner(admin);
        return policyManager;
    }

    @Test
    public void simReadyReappliesTheStoredApnThroughTheDeviceOwnerBackend() throws Exception {
        ApnPolicyManager policyManager = deviceOwner();
        // Marks the stored APN as installed through the device owner, so the SIM-ready path
        // restores it through override APNs.
        AppDataStore.INSTANCE.setApnInstalledWithDo(true);
        // The password field holds "pw" as Base64 of its UTF-16 bytes, as the APN list stores it.
        AppDataStore.INSTANCE.setApnString("5|Corp|corp.apn||true||0|||/v8AcAB3||0||||||0|17");

        // The "ss" extra set to READY is what marks the SIM as ready.
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));
        settle();

        // One override APN was added, from the stored list's single entry.
        assertEquals(1, policyManager.overrideApns.size());
        assertEquals("corp.apn", policyManager.overrideApns.get(0).getApnName());
        assertEquals("Corp", policyManager.overrideApns.get(0).getEntryName());
        assertEquals("pw", policyManager.overrideApns.get(0).getPassword());
        // Override APNs must also be switched on, not only added.
        assertTrue(policyManager.overrideApnsEnabled);
        // The id the device gave the APN again is stored, so that a later removal finds it.
        assertTrue(AppDataStore.INSTANCE.getApnString().startsWith("1|"));
    }

    /** The device as enrolment leaves it: registered with the stand-in server under its identity. */
    private static void enrolledWith(MdmServerStandIn server) throws Exception {
        AppDataStore store = AppDataStore.INSTANCE;
        store.setGuid("device-1");
        store.setMdmServerUrl(server.url());
        // The keystore path is relative to the working directory the tests run in.
        store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        // Success marks the device as enrolled, the state the tests using this helper start from.
        store.setRegistrationStatus(TaskStatus.Success);
    }

    /**
     * Only the ENQUEUED state counts, so unique work that is running, finished or cancelled does
     * not.
     */
    private boolean queued(String work) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().stream()
                .anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED);
    }

    @Test
    public void atBootTheStartSequencePollsAndReArmsPollingAndTheWorkTheSettingsCallFor() throws Exception {
        deviceOwner();
        // The same keystore file serves the server and, through enrolledWith, the agent's
        // identity.
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        // The workers on a thread of their own, as on a device: the sequence reads Room, which refuses the main thread.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder()
                .setExecutor(workThread).setTaskExecutor(workThread).setClock(ShadowSystem::currentTimeMillis).build()));
        // A new process: the sequence has not run in it yet.
        StartAtBootWorker.Companion.setScheduled(false);
        // Both flags are cleared so the boot broadcast starts the sequence; finally clears them
        // again so later tests don't inherit them.
        StartAtBootWorker.Companion.setFinished(false);
        try {
            enrolledWith(server);
            AppDataStore.INSTANCE.setPoolingInterval(15);
            // An active app catalog is what makes CatalogRefreshWorker expected below.
            AppDataStore.INSTANCE.setAppCatalogActivated(true);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            settle();

            // nextMessage(20) waits for the agent's next request; the first one after boot must be
            // a poll.
            String pooling = server.nextMessage(20);
            assertTrue(pooling, pooling.contains("type=\"pooling\""));
            // Settles again, since the workers are enqueued after the poll has been answered.
            settle();
            assertTrue(queued("PoolingWorker"));
            assertTrue(queued("CatalogRefreshWorker"));
            assertFalse(queued("DataPlanWorker")); // no data plan stored
        } finally {
            StartAtBootWorker.Companion.setScheduled(false);
            StartAtBootWorker.Companion.setFinished(false);
            server.stop();
        }
    }

    @Test
    public void aPushWithTextIsShownAndOneWithoutFetchesTheWaitingCommandWhichTheCommandQueueRuns() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        try {
            enrolledWith(server);
            // Play services broadcasts each push to the manifest's receiver, which hands it to the messaging service.
            ProgramStart.messagingService(app);

            ProgramStart.push(app, "Meeting at noon");
            // Up to 50 settle rounds, stopping once anything is posted.
            for (int i = 0; i < 50 && notifications().isEmpty(); i++) {
                settle();
            }
            // The content text shows the pushed text inside square brackets.
            assertEquals("[Meeting at noon]", shadowOf(notifications().get(0)).getContentText().toString());
            // A push with text sends nothing to the server.
            assertNull(server.nextMessage(1));

            // The server answers the poll with the command that waits; the command queue runs it and reports back.
            server.queueReply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" "
                    + "deviceId=\"device-1\"><command id=\"42\" type=\"GetDeviceInfo\"></command></mdmMessage>");
            // A null text is the push that makes the agent fetch its waiting command.
            ProgramStart.push(app, null);
            String pooling = null;
            for (int i = 0; i < 50 && pooling == null; i++) {
                settle();
                // nextMessage(0) checks without waiting, so each round settles once before
                // checking again.
                pooling = server.nextMessage(0);
            }
            assertNotNull(pooling);
            assertTrue(pooling, pooling.contains("type=\"pooling\""));
            String result = null;
            for (int i = 0; i < 60 && result == null; i++) {
                // Moves the looper 1 s per round, up to 60 s, so that the command queue's delayed
                // run comes due.
                advance(1);
                result = server.nextMessage(0);
            }
            assertNotNull(result);
            // The report must name command 42 and its type and carry Success.
            assertTrue(result, result.contains("<command id=\"42\" type=\"GetDeviceInfo\"") && result.contains("<result>Success</result>"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDataPlanWorkerAlertsOnceWhenTheStoredPlansThresholdIsPassed() throws Exception {
        // Day 1 of the month as the day the plan's cycle resets.
        AppDataStore.INSTANCE.setDataPlanResetDay(1);
        // The database must exist before saveDataPlans writes into it.
        DataPlanDatabase.Companion.ensureDatabaseExists(app);
        DataPlanAction alert = new DataPlanAction(1, NotificationType.Notification, 2, "Mobile data: 2 MB used", 24);
        DataPlanDatabase.Companion.saveDataPlans(app, new DataPlanModel(1, "Corp",
                Collections.singletonList(new DataPlan(0, 10, NetworkScope.Global, Collections.singletonList(alert)))));
        // 3 × 1024 × 1024 = 3,145,728 bytes received on mobile data, more than the 2 MB the
        // alert's text names.
        ShadowTrafficStats.setMobileRxBytes(3 * 1024 * 1024);

        DataPlanWorker.companion.enqueue(app);
        settle();
        // The first run is due 30 s after enqueuing; no notification is expected yet.
        advance(30);
        // The cycle's first run opens its consumption record; the next one compares it with the plan.
        assertTrue(notifications().isEmpty());
        advance(30);
        // The second run compares consumption with the plan and posts the alert, exactly once.
        assertEquals(1, notifications().size());
        assertEquals("Mobile data: 2 MB used", shadowOf(notifications().get(0)).getContentText().toString());
        // The same alert is not repeated before its display interval.
        advance(30);
        assertEquals(1, notifications().size());
        // The reset day set at the start is unchanged.
        assertEquals(1, AppDataStore.INSTANCE.getDataPlanResetDay());
    }

    @Test
    public void aConfigurationIntentStoresTheValidTimeoutsItCarriesAndKeepsTheOthers() throws Exception {
        // Kept so the refused value can be compared with what was stored before.
        int readTimeout = AppDataStore.INSTANCE.getAppDownloadSettings().getHttpRequestReadTimeout();
        app.sendBroadcast(new Intent("com.midevan.clientmdm.ACTION_CONFIGURE")
                .putExtra(app.getString(R.string.key_http_request_connect_timeout), 45)
                .putExtra(app.getString(R.string.key_http_request_read_timeout), 5000));
        settle();

        // The valid timeout was stored even though the other extra in the same intent was refused.
        assertEquals(45, AppDataStore.INSTANCE.getAppDownloadSettings().getHttpRequestConnectTimeout());
        // Beyond an hour: the stored value stays.
        assertEquals(readTimeout, AppDataStore.INSTANCE.getAppDownloadSettings().getHttpRequestReadTimeout());
    }

    /** Opens the server's link, as EnrolmentManager opens it: each field Base64, polling every given minutes (0: push mode). */
    private void openConfigurationLink(MdmServerStandIn server, int poolingInterval) throws Exception {
        // The link's scheme and host must match the intent filter that routes it to
        // ClientConfigurationActivity.
        Uri.Builder uri = Uri.parse("mdmclient://configure").buildUpon();
        String[][] fields = {{"mdmurl", server.url()}, {"mdmpwd", MdmServerStandIn.KEYSTORE_PASSWORD},
                {"ucode", "ABCD-1234"}, {"guid", "device-7"}, {"moburl", "https://mdm.example.org"},
                {"poolint", String.valueOf(poolingInterval)}};
        for (String[] field : fields) {
            // Each value is Base64 of its bytes in the platform charset, and appendQueryParameter
            // then percent-encodes any '+', '/' or '=' it contains.
            uri.appendQueryParameter(field[0], java.util.Base64.getEncoder().encodeToString(field[1].getBytes()));
        }
        // The certificate is sent as Base64 of the keystore file's raw bytes.
        uri.appendQueryParameter("mdmcert",
                java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12"))));
        Intent link = new Intent(Intent.ACTION_VIEW, uri.build());
        // The manifest must resolve this link to ClientConfigurationActivity and no other
        // activity.
        assertEquals(ClientConfigurationActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Only create is run, which is enough to read and store the link's fields.
        Robolectric.buildActivity(ClientConfigurationActivity.class, link).create();
        settle();
        assertEquals(server.url(), AppDataStore.INSTANCE.getMdmServerUrl());
        // Values are stored before registration completes, as the settle above allows.
        assertEquals(poolingInterval, AppDataStore.INSTANCE.getPoolingInterval());
    }

    /** The check-in under the link's device id; the server's receipt is answered with the registration update, returned. */
    private static String assertRegisteredWith(MdmServerStandIn server) throws Exception {
        String checkIn = server.nextMessage(20);
        assertNotNull(checkIn);
        // The check-in must carry the guid from the link as its device id.
        assertTrue(checkIn, checkIn.contains("type=\"checkIn\" deviceId=\"device-7\""));
        String update = server.nextMessage(20);
        assertTrue(update, update.contains("type=\"registrationUpdate\""));
        // Registration finishes on another thread; this polls for up to 50 × 100 ms = 5 s of real
        // time.
        for (int i = 0; i < 50 && AppDataStore.INSTANCE.getRegistrationStatus() != TaskStatus.Success; i++) {
            Thread.sleep(100);
        }
        assertEquals(TaskStatus.Success, AppDataStore.INSTANCE.getRegistrationStatus());
        return update;
    }

    @Test
    public void theConfigurationLinkTheEnrolmentServerAnswersWithRegistersTheAgentAndChecksIn() throws Exception {
        deviceOwner();
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        try {
            openConfigurationLink(server, 15);
            assertRegisteredWith(server);
        } finally {
            server.stop();
        }
    }

    @Test
    public void inPushModeTheLinkRegistersTheAgentWithThePushTokenFromPlayServices() throws Exception {
        deviceOwner();
        // Initialises Firebase as it would be at app start, before a token is requested.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        ProgramStart.playServices(app);
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        try {
            // A polling interval of 0 selects push mode, which needs a token.
            openConfigurationLink(server, 0);
            // Play services answers the token request on the main thread.
            for (int i = 0; i < 100 && AppDataStore.INSTANCE.getFcmRegistrationId().isEmpty(); i++) {
                settle();
            }
            String update = assertRegisteredWith(server);
            // The registration update must carry the same token that the agent stored.
            assertTrue(update, update.contains("<fcmRegistrationId>" + AppDataStore.INSTANCE.getFcmRegistrationId() + "<"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAdminRightsTheLinkAsksForThemAndRegistersOnceTheyAreGiven() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        try {
            openConfigurationLink(server, 15);
            // Without admin rights, the first screen started is the request for them.
            Intent rights = shadowOf(app).getNextStartedActivity();
            assertEquals(AdminRightActivity.class.getName(), rights.getComponent().getClassName());
            // Nothing reaches the server before rights are given.
            assertNull(server.nextMessage(1));

            AdminRightActivity screen = Robolectric.buildActivity(AdminRightActivity.class, rights).setup().get();
            // The screen asks the system for admin rights with a result request; that request is
            // answered below.
            Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The admin is made active before RESULT_OK is delivered, as the system does when the
            // user accepts.
            shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
            settle();
            // The progress screen waits for the registration that runs in the background: one check-in;
            // then it shows the outcome.
            Intent progress = shadowOf(app).getNextStartedActivity();
            assertEquals(RegistrationInProgressActivity.class.getName(), progress.getComponent().getClassName());
            Activity waiting = Robolectric.buildActivity(RegistrationInProgressActivity.class, progress).setup().get();
            assertRegisteredWith(server);
            // A second check-in doesn't follow within nextMessage(2)'s wait.
            assertNull(server.nextMessage(2));
            // Lets the progress screen take in the registration outcome before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The device is registered.", ((TextView) waiting.findViewById(R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConfigurationLinkWithoutTheDevicesCredentialsIsStoredAndReportedIncomplete() throws Exception {
        deviceOwner();
        // The server URL (https://mdm.example.com/mdm) and polling interval only.
        Robolectric.buildActivity(ClientConfigurationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mdmclient://configure?mdmurl=aHR0cHM6Ly9tZG0uZXhhbXBsZS5jb20vbWRt&poolint=MTU="))).create();
        settle();

        assertEquals("https://mdm.example.com/mdm", AppDataStore.INSTANCE.getMdmServerUrl());
        assertEquals(15, AppDataStore.INSTANCE.getPoolingInterval());
        // A link that lacks the device's credentials is still stored, and the toast tells the user
        // it is incomplete.
        assertEquals("The MDM configuration is incomplete: the device waits for the next one.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWifiStateReceiverTurnsWifiOffUnlessTheSettingsAllowIt() throws Exception {
        deviceOwner();
        AppDataStore.INSTANCE.setWifiAuth(false); // Wi-Fi not allowed
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // The start's DeviceRepository, built once the Application's onCreate has run, registers the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Enabling and then broadcasting the state change sends the receiver the event it reacts
        // to.
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        settle();
        // With Wi-Fi not allowed, the receiver has switched it off again.
        assertFalse(wifi.isWifiEnabled());

        AppDataStore.INSTANCE.setWifiAuth(true);
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        settle();
        // Once allowed, the same broadcast leaves Wi-Fi on.
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void atShutdownTheBlockingWorkerIsStartedAndTheUsingTimeSaved() throws Exception {
        AppDataStore store = AppDataStore.INSTANCE;
        // A stored blocking policy is what makes the shutdown path start BlockingWorker.
        store.setBlockingPolicy(new AndroidBlockingPolicy("1", "<command id=\"1\"/>"));
        TimeHelper.INSTANCE.resetUptimeBase();
        // The start's DeviceRepository, built once the Application's onCreate has run, registers the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast reaches the receiver registered at start, after the looper was idled
        // above.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        settle();

        assertTrue(store.isBlockingTaskRunning());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(BlockingWorker.getWorkerName()).get().isEmpty());
        assertTrue(store.getShutdownTime() > 0);
        // The using-time reference is zeroed after the time is saved.
        assertEquals(0, store.getUsingTimeReference());
    }

    @Test
    public void aNewPasswordAsksAgainForTheStorageEncryptionThePolicyRequires() throws Exception {
        deviceOwner();
        AppDataStore.INSTANCE.setEncryptInternalMemory(true);
        // The receiver is invoked directly, as the system would deliver a password change to the
        // admin.
        new DeviceAdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_CHANGED));
        settle();
        // Nothing is started at once; the encryption screen follows after a delay.
        assertNull(shadowOf(app).getNextStartedActivity());

        // One second on the looper's clock is enough for that delay to elapse.
        advance(1);
        assertEquals(InternalStorageEncryptionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWizardWatcherStartsEnrolmentOnceTheDeviceIsSetUp() throws Exception {
        ContentResolver settings = app.getContentResolver();
        // Marks the device as not yet provisioned.
        Settings.Global.putInt(settings, "device_provisioned", 0);
        WizardWatcherWorker.companion.enqueue(app);
        settle();
        // With two seconds gone, the watcher has run at least once.
        advance(2);
        // Not provisioned yet: it keeps watching.
        assertNull(shadowOf(app).getNextStartedActivity());

        Settings.Global.putInt(settings, "device_provisioned", 1);
        // The device is now both provisioned and past user setup.
        Settings.Secure.putInt(settings, "user_setup_complete", 1);
        advance(2);
        // Enrolment is started through an activity with this action.
        assertEquals("LaunchEnrolmentAction", shadowOf(app).getNextStartedActivity().getAction());
    }
}
