/*
 * Drives the agent end to end under Robolectric: each test queues one command reply on an
 * in-process MDM server, lets the agent poll, then waits while the command worker runs. It checks
 * both the result XML the agent posts back and the side effects on the device policy manager, the
 * system services or AppDataStore. The @Before method enrols the device against that server and
 * makes the app the device owner, so each test starts managed; @After stops the server. send, idle
 * and result form the shared loop: send triggers one poll and consumes it, idle advances the main
 * looper and real time, and result drains the server's next message. Two nested types, a
 * DevicePolicyManager shadow and a contacts ContentProvider, keep state that the tests read back.
 */
package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.admin.FactoryResetProtectionPolicy;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowStatFs;

import app.dataplan.type.TaskStatus;
import app.helper.MdmMessageHandler;
import app.helper.WebClipManager;
import app.prefs.AppDataStore;
import com.google.firebase.provider.FirebaseInitProvider;
import com.midevan.clientmdm.ProgramStart;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.models.WebClip;
import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import mdmserver.MdmServerStandIn;
import messages.PoolingMessage;

/**
 * One command request per family, as the server stand-in sends it in answer to a poll, through the
 * command queue, MdmXmlParser and the command into the device-owner backend (Robolectric's
 * DevicePolicyManager, the app as device owner) or the agent's stores; the result the server gets.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFamiliesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own policy manager as Robolectric shadows it; tests read policies back through it
     * with the admin component that setup marks both active and device owner.
     */
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
    /**
     * Created anew before each test and stopped after it, so queued replies and unread messages do
     * not carry over between tests.
     */
    private MdmServerStandIn server;

    @Before
    public void enrolledDeviceOwner() throws Exception {
        // The store gets its URL from server.url() below rather than a fixed address, so it
        // follows wherever this server listens.
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        AppDataStore store = AppDataStore.INSTANCE;
        store.initialize(app);
        store.setGuid("device-1");
        store.setMdmServerUrl(server.url());
        // The same PKCS#12 file the server is built from becomes the device's identity
        // certificate, with the server class's keystore password, so agent and server share one
        // key store.
        store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        // A finished registration; the revocation test waits for this status to fall back to None.
        store.setRegistrationStatus(TaskStatus.Success);
        // WorkManager on this test's application, as its start-up provider installs it on a device.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder().build()));
        // Both roles are set: the ActiveSync test later clears only the device owner and relies on
        // the admin staying active.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server answers the agent's poll with the command. */
    private void send(String type, String payload) throws Exception {
        // One command with the fixed id 42, inside a commandRequest addressed to device-1, the
        // GUID set in setup; result() later matches the agent's answer on that id and type.
        server.queueReply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" "
                + "deviceId=\"device-1\"><command id=\"42\" type=\"" + type + "\">" + payload + "</command></mdmMessage>");
        // Starts one PoolingMessage send; the server answers this poll with the reply queued just
        // above.
        MdmMessageHandler.INSTANCE.startSending(app, new PoolingMessage(app));
        // The poll itself is consumed here, so the next message read from the server is the
        // command's result and not the poll.
        assertTrue(server.nextMessage(20).contains("type=\"pooling\""));
    }

    /** Lets the command worker, which starts a second after the command is queued, run for a while. */
    private void idle() throws InterruptedException {
        // Advances 500 ms of looper time per call, so two calls cover the one-second delay before
        // the worker starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Real sleep as well, so work running off the main looper can move forward between looper
        // advances.
        Thread.sleep(250);
    }

    /** Sends the command; returns the result the agent sends back. */
    private String run(String type, String payload) throws Exception {
        send(type, payload);
        return result(type);
    }

    /** Waits for the result of the command the agent sends back. */
    private String result(String type) throws Exception {
        // 120 rounds of idle(), each sleeping 250 ms, give at least 30 s of real waiting before
        // null is returned.
        for (int i = 0; i < 120; i++) {
            idle();
            // A zero bound reads only what has already arrived; null is taken as nothing yet.
            String result = server.nextMessage(0);
            if (result != null) {
                // Any message arriving now must answer command 42 of this type; the whole message
                // serves as the failure text.
                assertTrue(result, result.contains("<command id=\"42\" type=\"" + type + "\""));
                return result;
            }
        }
        // Callers call contains on the result directly, so a null here makes them fail with a
        // NullPointerException.
        return null;
    }

    /** Waits for the agent's notifications to the user. */
    private List<Notification> notifications() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Stops as soon as any notification is posted or after 120 rounds; the returned list may
        // still be empty.
        for (int i = 0; i < 120 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            idle();
        }
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void deviceStateIsReported() throws Exception {
        // The data partition and a shared storage that is neither removable nor emulated count as
        // one internal storage (4 KB blocks).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // Shadow stats are block count, free blocks and available blocks, so the data partition
        // gives 1000 total and 400 available, and shared storage 500 and 100.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500, 100, 100);
        String result = run("GetDeviceInfo", "");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertTrue(result, result.contains("id=\"42\""));
        assertTrue(result, result.contains("<isDeviceOwner>1</isDeviceOwner>"));
        // Totals traced: 1000 + 500 = 1500 blocks of 4096 bytes is 6144000 bytes; available 400 +
        // 100 = 500 blocks is 2048000 bytes.
        assertTrue(result, result.contains("<totalInternalMemory>" + 1500 * 4096 + "</totalInternalMemory>"));
        assertTrue(result, result.contains("<availableInternalMemory>" + 500 * 4096 + "</availableInternalMemory>"));
        // Not a Samsung device: no Knox API. The agent holds none of the permissions it asks for yet.
        assertTrue(result, result.contains("<knoxVersion></knoxVersion>"));
        assertTrue(result, result.contains("<hasRequiredPermissions>0</hasRequiredPermissions>"));

        // Manufacturer and granted permissions both change before the second run, so both fields
        // are expected to flip.
        ShadowBuild.setManufacturer("samsung");
        // Every permission the agent asks for, which leaves out the storage that the manifest still names.
        PackageInfo agent = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
        // removeAll would throw on it.
        List<String> asked = new ArrayList<>(Arrays.asList(agent.requestedPermissions));
        asked.removeAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(asked.toArray(new String[0]));
        // The second command reuses id 42; the first result has been consumed, so the next message
        // is this run's answer.
        result = run("GetDeviceInfo", "");
        assertTrue(result, result.contains("<knoxVersion>KNOX_ENTERPRISE_SDK_VERSION_3_11</knoxVersion>"));
        assertTrue(result, result.contains("<hasRequiredPermissions>1</hasRequiredPermissions>"));
    }

    @Test
    public void installedApplicationsAreListed() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionName = "2.1";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = "/data/app/com.example.notes/base.apk";
        // No system flag is set on the ApplicationInfo, so the listing is expected to report
        // isSystem as 0.
        shadowOf(app.getPackageManager()).installPackage(notes);
        String result = run("GetApplicationList", "");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertTrue(result, result.contains("<identifier>com.example.notes</identifier><isSystem>0</isSystem>"));
        assertTrue(result, result.contains("<version>2.1</version>"));
    }

    @Test
    public void configureAndroidAppliesTheProfileAndRemoveAndroidLiftsIt() throws Exception {
        // One profile with a camera restriction, a PSK network and two web clips; the later
        // RemoveAndroid is expected to undo each of these.
        String result = run("ConfigureAndroid", "<name>Office</name><isWifiEnabled>true</isWifiEnabled>"
                + "<restriction><allowCamera>false</allowCamera></restriction>"
                + "<wifiConnections><wifiConnection><ssid>office</ssid><securityType>WPA_WAP2_PSK</securityType>"
                + "<sharedSecret>secret123</sharedSecret></wifiConnection></wifiConnections>"
                + "<webClips><webClip><label>Intranet</label><url>https://intranet.example.org</url></webClip>"
                + "<webClip><label>Mail</label><url>https://mail.example.org</url></webClip></webClips>");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertTrue(dpm.getCameraDisabled(admin));
        assertTrue(hasNetwork("office"));
        // The clips are listed behind one launcher shortcut, from where the user pins them.
        assertEquals(List.of("shortcutlist://"), shortcutTargets(shortcuts().getDynamicShortcuts()));
        // The clips are kept in the store; the first is then installed directly and pinned, as the
        // user would from the shortcut list.
        List<WebClip> clips = AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList();
        assertEquals(2, clips.size());
        WebClipManager.instance.installWebClip(app, clips.get(0), false, true);
        assertTrue(WebClipManager.instance.isShortcutPinned(app, clips.get(0)));
        // Kept so that after removal the test can try to pin this same shortcut again.
        ShortcutInfo pin = shortcuts().getPinnedShortcuts().get(0);

        result = run("RemoveAndroid", "");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertFalse(dpm.getCameraDisabled(admin));
        assertFalse(hasNetwork("office"));
        // An app cannot unpin: the pin is disabled, and the launcher refuses to pin it again.
        assertThrows(IllegalArgumentException.class, () -> shortcuts().requestPinShortcut(pin, null));
        // Removal also clears the dynamic shortcut list and the stored clips.
        assertTrue(shortcuts().getDynamicShortcuts().isEmpty());
        assertTrue(AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList().isEmpty());
        // With no profile left, a second removal is refused.
        assertTrue(run("RemoveAndroid", "").contains("<result>Error</result>"));
    }

    private ShortcutManager shortcuts() {
        return app.getSystemService(ShortcutManager.class);
    }

    /**
     * Maps each shortcut to its intent's data string, in list order, so shortcuts compare against
     * a plain list of URIs.
     */
    private static List<String> shortcutTargets(List<ShortcutInfo> shortcuts) {
        List<String> targets = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) {
            targets.add(shortcut.getIntent().getDataString());
        }
        return targets;
    }

    private boolean hasNetwork(String ssid) {
        for (WifiConfiguration network : app.getSystemService(WifiManager.class).getConfiguredNetworks()) {
            // Configured SSIDs come back wrapped in double quotes, as the Wi-Fi test below shows,
            // so quotes are removed before comparing.
            if (network.SSID.replace("\"", "").equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aStoreApplicationIsOfferedToTheUserThroughItsStorePageAndReportedOnceInstalled() throws Exception {
        // send and not run: a store app first yields a notification, and no result until the
        // package appears.
        send("InstallApplication", "<identifier>com.example.maps</identifier><applicationName>Maps</applicationName>"
                + "<applicationURL>https://play.google.com/store/apps/details?id=com.example.maps</applicationURL>");
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maps",
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getDataString());
        // Nothing within a wait bound of 1: the command stays open while the package is absent.
        assertNull(server.nextMessage(1));

        // The user installs it from the store, and the system announces the package.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = "com.example.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        // The package-added broadcast is sent by hand with a package URI for the same name; the
        // result is then awaited with result() and not with a new send.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.maps", null)));
        String result = result("InstallApplication");
        assertNotNull(result);
        assertTrue(result, result.contains("<result>Success</result>"));
    }

    @Test
    public void anActiveSyncAccountWithoutPasswordAsksTheUserForItAndRunsAgainWithIt() throws Exception {
        // An active admin that is not the device owner, with no vendor API: the user gives the password.
        shadowOf(dpm).setDeviceOwner(null);
        send("ConfigureASNativeClient", "<email>ann@example.com</email><serverAddress>mail.example.com</serverAddress>");
        // The first notification's intent is built into a real activity, the page that asks for
        // the password.
        Intent prompt = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        ActiveSyncPasswordActivity page = Robolectric.buildActivity(ActiveSyncPasswordActivity.class, prompt).setup().get();
        assertNotNull(page.log);
        assertEquals("ann@example.com", ((TextView) page.findViewById(R.id.hint)).getText().toString());
        // The button is enabled only while both fields hold the same text: "secret" against
        // "secrets" keeps it disabled.
        View submit = page.findViewById(R.id.edit_submit_button);
        ((TextView) page.findViewById(R.id.password_input)).setText("secret");
        ((TextView) page.findViewById(R.id.edit_email_input)).setText("secrets");
        assertFalse("the confirmation differs", submit.isEnabled());
        ((TextView) page.findViewById(R.id.edit_email_input)).setText("secret");
        // With matching values the click finishes the page, and the command is expected to run
        // again with the password.
        submit.performClick();
        assertTrue(page.isFinishing());

        // The command runs again with the password and sends its result.
        for (int i = 0; i < 40; i++) {
            // Reads before idling, unlike result(), so an answer sent during the click is seen at
            // once; 40 rounds bound the wait.
            String result = server.nextMessage(0);
            if (result != null) {
                assertTrue(result, result.contains("<command id=\"42\" type=\"ConfigureASNativeClient\""));
                return;
            }
            idle();
        }
        fail("no result");
    }

    @Test
    public void dataPlanIsStoredAndAPlanWithoutResetDayRefused() throws Exception {
        // Reset day 15 with one roaming quota of 500; the second command has only a name and must
        // be refused with its message.
        String result = run("ConfigureDataPlan", "<name>Plan</name><resetDay>15</resetDay>"
                + "<dataPlan><type>Roaming</type><quota>500</quota></dataPlan>");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertEquals(15, AppDataStore.INSTANCE.getDataPlanResetDay());
        assertTrue(run("ConfigureDataPlan", "<name>Plan</name>").contains("No reset day found"));
    }

    @Test
    public void passwordIsResetAndTheScreenLocked() throws Exception {
        // The token as LoginActivity installs it: set on the platform and kept in the store.
        byte[] token = new byte[32];
        // The same array goes to the platform and the store, and the shadow then treats the token
        // as activated, so ResetPassword can use it.
        dpm.setResetPasswordToken(admin, token);
        AppDataStore.INSTANCE.setPasswordResetToken(token);
        shadowOf(dpm).activateResetToken(admin);
        // The spaces around 1234 are expected to be trimmed before the password is set.
        assertTrue(run("ResetPassword", "<newPassword> 1234 </newPassword>").contains("<result>Success</result>"));
        assertEquals("1234", shadowOf(dpm).getLastSetPassword());

        assertTrue(run("LockDevice", "").contains("<result>Success</result>"));
        // After LockDevice the keyguard reports the device as locked.
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
    }

    /** The device's factory reset protection policy, which Robolectric's shadow doesn't keep. */
    @Implements(DevicePolicyManager.class)
    public static class FrpPolicyManager extends ShadowDevicePolicyManager {
        /**
         * Null until the first set call; a fresh shadow for each test starts with no policy.
         */
        FactoryResetProtectionPolicy policy;

        @Implementation
        protected void setFactoryResetProtectionPolicy(ComponentName admin, FactoryResetProtectionPolicy policy) {
            this.policy = policy;
        }

        @Implementation
        protected FactoryResetProtectionPolicy getFactoryResetProtectionPolicy(ComponentName admin) {
            return policy;
        }
    }

    @Test
    @Config(shadows = FrpPolicyManager.class)
    public void companyParametersAreStoredAndTheFactoryResetAccountsSet() throws Exception {
        // The email's surrounding spaces are expected to be trimmed, while the phone number keeps
        // its inner spaces.
        String result = run("UpdateCompanyParameters", "<supportEmailAddress> help@example.org </supportEmailAddress>"
                + "<supportPhoneNumber>+33 1 23</supportPhoneNumber><isRevokedOn401>true</isRevokedOn401>"
                + "<frpGoogleUserIds><frpGoogleUserId>1234567890</frpGoogleUserId></frpGoogleUserIds>");
        assertTrue(result, result.contains("<result>Success</result>"));
        assertEquals("help@example.org", AppDataStore.INSTANCE.getSupportMail());
        assertEquals("+33 1 23", AppDataStore.INSTANCE.getSupportPhone());
        assertTrue(AppDataStore.INSTANCE.isRevokedOn401());
        // Read back through the FrpPolicyManager shadow named in this test's @Config.
        FactoryResetProtectionPolicy frp = dpm.getFactoryResetProtectionPolicy(admin);
        assertTrue(frp.isFactoryResetProtectionEnabled());
        assertEquals(List.of("1234567890"), frp.getFactoryResetProtectionAccounts());
    }

    @Test
    public void companyParametersWithoutPollingIntervalSwitchToPushModeAndStoreThePushToken() throws Exception {
        // The Firebase start-up provider is created by hand and ProgramStart.playServices runs,
        // both before the command that switches to push.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        ProgramStart.playServices(app);
        // A nonzero interval first, so the switch to 0 is visible afterwards.
        AppDataStore.INSTANCE.setPoolingInterval(15);
        String result = run("UpdateCompanyParameters", "<poolingInterval>0</poolingInterval>");
        assertTrue(result, result.contains("<result>Success</result>"));
        // The push token arrives later; up to 60 rounds, at least 15 s of real sleep, wait for a
        // non-empty ID.
        for (int i = 0; i < 60 && AppDataStore.INSTANCE.getFcmRegistrationId().isEmpty(); i++) {
            idle();
        }
        assertEquals(0, AppDataStore.INSTANCE.getPoolingInterval());
        assertFalse(AppDataStore.INSTANCE.getFcmRegistrationId().isEmpty());
    }

    @Test
    public void contactsAreWrittenAndTheDroppedOnesDeleted() throws Exception {
        // Registered under the com.android.contacts authority so the agent's contact writes reach
        // this provider.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        String ann = "<contact><Name>Lee</Name><FirstName>Ann</FirstName><EmailAddress>ann@example.org</EmailAddress></contact>";
        // An empty last field is stored too, and read back with the contacts the next command keeps.
        String bob = "<contact><Name>Ray</Name><FirstName>Bob</FirstName><EmailAddress>bob@example.org</EmailAddress>"
                + "<MobilePhoneNumber/></contact>";
        assertTrue(run("ConfigureContacts", "<contacts>" + ann + bob + "</contacts>").contains("<result>Success</result>"));
        // Two stored after the first command; the second keeps only one, so the other must be
        // deleted from the provider.
        assertEquals(2, AppDataStore.INSTANCE.getInstalledContacts().size());

        assertTrue(run("ConfigureContacts", "<contacts>" + ann + "</contacts>").contains("<result>Success</result>"));
        assertEquals(1, AppDataStore.INSTANCE.getInstalledContacts().size());
        assertTrue(contacts.deleted > 0);
    }

    @Test
    public void eachAddressIsWrittenOnceWhenALaterContactFailsOrWhenRepeated() throws Exception {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        String ann = "<contact><Name>Lee</Name><FirstName>Ann</FirstName><EmailAddress>ann@example.org</EmailAddress></contact>";
        String bob = "<contact><Name>Ray</Name><FirstName>Bob</FirstName><EmailAddress>bob@example.org</EmailAddress></contact>";
        String noAddress = "<contact><Name>Roe</Name><FirstName>Cy</FirstName></contact>";
        // The contact without an email address makes the command fail after the first contact was
        // handled, leaving 2 raw contact inserts.
        assertTrue(run("ConfigureContacts", "<contacts>" + ann + noAddress + "</contacts>").contains("<result>Error</result>"));
        assertEquals(2, contacts.rawContacts);
        assertTrue(run("ConfigureContacts", "<contacts>" + ann + "</contacts>").contains("<result>Success</result>"));
        // Still 2: a run with the contact already written adds no raw contact.
        assertEquals(2, contacts.rawContacts);

        assertTrue(run("ConfigureContacts", "<contacts>" + ann + bob + bob + "</contacts>").contains("<result>Success</result>"));
        // Bob given twice adds one raw contact: 2 + 1 = 3.
        assertEquals(3, contacts.rawContacts);
    }

    @Test
    public void revokeDeviceUnenrolsAndLiftsTheBlockingPolicy() throws Exception {
        // A blocking policy stored before the revoke; after unenrolment its schedule must be gone.
        AppDataStore.INSTANCE.setBlockingPolicy(new AndroidBlockingPolicy("", "<command id=\"1\"/>"));
        // No result is awaited: after revocation the agent is expected to send nothing, checked at
        // the end.
        send("RevokeDevice", "");
        // Up to 60 idle rounds for the registration status to fall to None.
        for (int i = 0; i < 60 && AppDataStore.INSTANCE.getRegistrationStatus() != TaskStatus.None; i++) {
            idle();
        }
        assertEquals("", AppDataStore.INSTANCE.getMdmServerUrl());
        assertEquals(TaskStatus.None, AppDataStore.INSTANCE.getRegistrationStatus());
        assertNull(AppDataStore.INSTANCE.getBlockingPolicySchedule());
        assertNull(server.nextMessage(1));
    }

    @Test
    public void knoxContainerCommandsAreRefusedWithoutKnox() throws Exception {
        String result = run("ConfigureKnoxContainer", "");
        assertTrue(result, result.contains("<result>Error</result>"));
        // The result carries the app's own string resource as its message.
        assertTrue(result, result.contains(app.getString(com.midevan.clientmdm.R.string.knox_container_unavailable)));
    }

    /** The contacts provider the device would have: rows are kept only to count the changes. */
    public static final class Contacts extends ContentProvider {
        /**
         * Each inserted ContentValues is kept only so insert can return a growing id: the n-th
         * insert returns the URI with n appended.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        /**
         * Counts delete calls whatever their selection; each reports one row.
         */
        int deleted;
        /**
         * Counts only inserts whose path contains raw_contacts; inserts on other paths add to rows
         * but not here.
         */
        int rawContacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            rawContacts += uri.getPath().contains("raw_contacts") ? 1 : 0;
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted++;
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows can be read back: every query returns null.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
