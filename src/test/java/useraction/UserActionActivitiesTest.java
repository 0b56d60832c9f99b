/*
 * Drives each user-action screen the way the app does. open() queues a UserAction through
 * AdminEntryPoint and runs the queue, checks that the launcher started the expected activity, and
 * builds it from that intent. The test then plays the system's answer: an activity result, a
 * permission result, a resumed screen or a new intent. It reads the outcome from current() and
 * from the action's failure count. A null current() means the action finished. The same action
 * with one more failure means it was put back, and the launcher starts the screen again. Some
 * tests build screens directly: blocking, kiosk quit and password-for-encryption.
 */
package useraction;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.security.KeyChain;
import android.widget.TextView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import app.enterprise.DeviceAdminProvider;
import app.kiosk.model.CertificateInfo2;
import app.locator.ServiceLocator;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.activities.QuitSecureKiosk;
import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.clientmdm.old.activities.ActivatePasswordTokenActivity;
import com.midevan.clientmdm.old.activities.CertificateActivity;
import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;
import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;
import com.midevan.clientmdm.old.activities.PasswordActivity;
import com.midevan.clientmdm.old.activities.SamsungLicenceActivationActivity;
import com.midevan.clientmdm.old.workers.BlockingWorker;
import com.midevan.clientmdm.old.workers.SecureKioskQuitWorker;
import com.midevan.clientmdm.presenter.activities.AdminRightActivity;
import com.midevan.clientmdm.presenter.activities.BackgroundLocationPermissionActivationActivity;
import com.midevan.clientmdm.presenter.activities.BlockingActivity;
import com.midevan.clientmdm.presenter.activities.PermissionsActivationActivity;
import com.midevan.clientmdm.presenter.activities.ScheduleExactAlarmPermissionActivationActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import com.midevan.samsunglibrary.activities.RequireNewPasswordForEncryptionActivity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import commands.AndroidBlockingPolicy;
import injection.AdminEntryPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Each user-action screen as the program runs it: the action is queued in the graph's queue, the launcher opens the
 * screen, the user answers, and the action is finished or retried.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActionActivitiesTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * One entry point per test instance; every handler below comes from it and shares its queue.
     */
    private final AdminEntryPoint queue = ServiceLocator.get(application, AdminEntryPoint.class);

    /** Queues the action, runs the queue and opens the screen that the launcher started. */
    private <T extends Activity> ActivityController<T> open(UserAction action, Class<T> screen) {
        // handle queues the action and execute runs the queue, which starts the screen's activity.
        queue.getAdminConfigHandler().handle(action);
        queue.getAdminCommandHandler().execute();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the launcher's intent and taken to resumed, so it acts on the
        // same extras it would get on a device.
        ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserAction current() {
        // The value is read synchronously; it is the action still waiting, or null once the last
        // one has finished.
        return queue.getCurrentUserActionHandler().observe().getValue();
    }

    private DevicePolicyManager devicePolicyManager() {
        return application.getSystemService(DevicePolicyManager.class);
    }

    private void becomeDeviceOwner() {
        // Both are set, since a device owner is also an active admin.
        ComponentName admin = new ComponentName(application, DeviceAdminReceiver.class);
        shadowOf(devicePolicyManager()).setActiveAdmin(admin);
        shadowOf(devicePolicyManager()).setDeviceOwner(admin);
    }

    /** Waits for the screen to ask for permissions again, as it does from a background coroutine. */
    private static String[] waitForRequest(Activity activity, String[] previous) throws InterruptedException {
        // Up to 200 rounds of a looper pass and a 10 ms sleep, for about two seconds in all.
        for (int i = 0; i < 200; i++) {
            idle();
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            // The comparison is by reference: a new request stores a new array, even when its
            // contents match the previous one.
            if (asked != previous) {
                return asked;
            }
            Thread.sleep(10);
        }
        fail("the screen did not ask again");
        // fail() throws, so this return never runs; it only ends the method.
        return null;
    }

    @Test
    public void adminRightsGivenInTheSystemScreenFinishTheAction() {
        UserAction action = new UserAction.ActivateAdminRights();
        AdminRightActivity activity = open(action, AdminRightActivity.class).get();
        // The screen asks for the system's add-admin screen and waits for its result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());

        ComponentName admin = new ComponentName(application, DeviceAdminReceiver.class);
        // The admin is made active before the result arrives, so the check after RESULT_OK sees
        // the rights granted.
        shadowOf(application.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertTrue(activity.isFinishing());
        assertNull(current());
        // No failure is counted: the action finished on the first try.
        assertEquals(0, action.getFailures());
    }

    @Test
    public void aPasswordThatStillFallsShortRetriesTheActionAndOneThatMeetsThePolicyFinishesIt() {
        becomeDeviceOwner();
        UserAction action = new UserAction.ChangeDevicePassword();
        PasswordActivity activity = open(action, PasswordActivity.class).get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, asked.getAction());

        // RESULT_OK alone, with the active password still not sufficient, puts the action back
        // with one failure.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertSame("a password short of the policy puts the action back", action, current());
        assertEquals(1, action.getFailures());
        // The retry's screen is built from the launcher's new intent, not through open(), because
        // the action is already queued.
        PasswordActivity again = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        idle();
        // Now the active password meets the policy, so the same OK result finishes the action.
        shadowOf(devicePolicyManager()).setActivePasswordSufficient(true);
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertNull(current());
    }

    @Test
    public void storageEncryptionRequiredByThePolicyOpensTheSystemScreenAndFinishesOnceStarted() {
        // The policy asks for encryption and storage is not encrypted, which is what makes the
        // screen open ACTION_START_ENCRYPTION.
        AppDataStore.INSTANCE.setEncryptInternalMemory(true);
        shadowOf(devicePolicyManager()).setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE);
        UserAction action = new UserAction.EncryptInternalStorage();
        InternalStorageEncryptionActivity activity = open(action, InternalStorageEncryptionActivity.class).get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_START_ENCRYPTION, asked.getAction());

        // RESULT_OK finishes the action as soon as encryption is started, without the status
        // becoming active.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertNull(current());
        assertEquals(0, action.getFailures());
    }

    @Test
    public void theConfirmedCredentialStoresTheResetPasswordTokenAndARefusalRetries() {
        becomeDeviceOwner();
        // A secure keyguard lets the screen ask to confirm the device credential.
        shadowOf(application.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // 32 ASCII bytes that the stored token must match byte for byte.
        byte[] token = "0123456789abcdef0123456789abcdef".getBytes();
        UserAction action = new UserAction.ActivateResetPasswordToken(token);
        ActivatePasswordTokenActivity activity = open(action, ActivatePasswordTokenActivity.class).get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.getAction());

        // A cancelled confirmation counts one failure and stores no token.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, action.getFailures());
        assertNull(AppDataStore.INSTANCE.getPasswordResetToken());
        ActivatePasswordTokenActivity again = Robolectric.buildActivity(ActivatePasswordTokenActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        idle();
        // Confirming on the retry stores exactly the action's token and finishes the action.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertArrayEquals(token, AppDataStore.INSTANCE.getPasswordResetToken());
        assertNull(current());
    }

    @Test
    public void aCertificateInstalledThroughTheKeyChainIsRecordedAndNotAskedForAgain() {
        CertificateInfo2 certificate = new CertificateInfo2();
        certificate.setSubjectCommonName("client");
        certificate.setFormat(1);
        // The bytes only have to reach the KeyChain intent unchanged.
        certificate.setData(new byte[] {48, 3, 2, 1, 0});
        CertificateActivity activity = open(new UserAction.InstallCertificate(certificate), CertificateActivity.class).get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The install intent carries the common name as its name and the certificate data as the
        // PKCS#12 extra.
        assertEquals("client", asked.getStringExtra(KeyChain.EXTRA_NAME));
        assertArrayEquals(certificate.getData(), asked.getByteArrayExtra(KeyChain.EXTRA_PKCS12));

        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertNull(current());
        // The certificate is recorded by its toString() text, which a later request for the same
        // certificate is checked against.
        assertTrue(AppDataStore.INSTANCE.getInstalledCertificates().contains(certificate.toString()));

        CertificateActivity again = open(new UserAction.InstallCertificate(certificate), CertificateActivity.class).get();
        // The second screen finishes without asking because the certificate is already recorded,
        // and no action stays queued.
        assertTrue("an installed certificate is not asked for again", again.isFinishing());
        assertNull(current());
    }

    @Test
    public void theKnoxLicenceServerRefusesSoTheScreenShowsTheFailureAndStoresNoKey() {
        // Activation is refused in this test, so the screen shows licence_activation_impossible
        // and finishes.
        UserAction action = new UserAction.ActivateSamsungLicence("kpe-key", "kpe-hash", "kpe-sha", "", "", "");
        SamsungLicenceActivationActivity activity = open(action, SamsungLicenceActivationActivity.class).get();
        idle();
        assertEquals(application.getString(R.string.licence_activation_impossible), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull("a refused licence is not retried", current());
        assertEquals("", AppDataStore.INSTANCE.getPremiumLicenseKey());
        // Zero failures and no current action: a refusal ends the action instead of putting it
        // back, and no key is stored.
        assertEquals(0, action.getFailures());
    }

    @Test
    public void theMigrationScreenStaysUntilTheMigrationClosesIt() {
        ActivityController<MigrationInProgressActivity> screen =
                open(new UserAction.WaitMdmMigrationEnd(), MigrationInProgressActivity.class);
        assertFalse(screen.get().isFinishing());
        // The screen's log is set up by the time it has resumed.
        assertNotNull(screen.get().getLog());
        // The exit intent with the unlock extra true reaches the running screen through
        // onNewIntent and closes it.
        screen.newIntent(new Intent(application, MigrationInProgressActivity.class)
                .setAction(MigrationInProgressActivity.ACTION_EXIT).putExtra(MigrationInProgressActivity.UNLOCK_EXTRA_NAME, true));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void backgroundLocationGrantedInTheSystemDialogFinishesTheAction() {
        // Coarse location is granted first; the screen then asks for background location alone.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        UserAction action = new UserAction.ActivateBackgroundLocationPermission();
        BackgroundLocationPermissionActivationActivity activity =
                open(action, BackgroundLocationPermissionActivationActivity.class).get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, asked);

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The result is delivered by calling the callback directly. The permission is also granted
        // in the shadow, so the screen's own check agrees with the result.
        activity.onRequestPermissionsResult(32, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.isFinishing());
        assertNull(current());
    }

    @Test
    public void exactAlarmsAllowedInTheSettingsFinishTheActionWhenTheScreenComesBack() {
        // Exact alarms start disallowed, so the screen sends the user to the system setting.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ActivityController<ScheduleExactAlarmPermissionActivationActivity> screen =
                open(new UserAction.ActivateScheduleExactAlarmPermission(), ScheduleExactAlarmPermissionActivationActivity.class);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(application).getNextStartedActivity().getAction());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Pausing and resuming plays the return from settings, where the screen checks the
        // permission again.
        screen.pause().resume();
        idle();
        assertTrue(screen.get().isFinishing());
        assertNull(current());
    }

    @Test
    public void permissionsGrantedInTheSystemDialogFinishTheActionAndRefusedOnesAreAskedAgain() throws Exception {
        UserAction action = new UserAction.ActivatePermissions(asList(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS));
        PermissionsActivationActivity activity = open(action, PermissionsActivationActivity.class).get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS}, asked);

        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // Camera granted, contacts denied: the screen is expected to ask again for the denied
        // permission only.
        activity.onRequestPermissionsResult(8, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The second request is made from a coroutine, so it is polled for rather than read at
        // once.
        String[] askedAgain = waitForRequest(activity, asked);
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, askedAgain);

        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(8, askedAgain, new int[] {PackageManager.PERMISSION_GRANTED});
        // The action also finishes asynchronously; this waits up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && current() != null; i++) {
            Thread.sleep(20);
        }
        idle();
        assertNull(current());
    }

    @Test
    public void theDeviceOwnerGrantsEveryPermissionTheAgentNeedsSilentlyAndTheActionFinishes() throws Exception {
        // As device owner, the screen grants permissions itself, with no dialog.
        becomeDeviceOwner();
        open(new UserAction.ActivatePermissions(asList(Manifest.permission.CAMERA)), PermissionsActivationActivity.class);
        for (int i = 0; i < 100 && current() != null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(current());
        // All five permissions end up granted, not only the camera permission the action named.
        for (String permission : asList(Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)) {
            assertEquals(permission, PackageManager.PERMISSION_GRANTED, application.checkSelfPermission(permission));
        }
        // No activity is started: nothing is asked of the user.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void theBlockedScreenThatTheBlockingWorkerOpensShowsWhileThePolicyBlocksAndLeavesWhenLifted() {
        // The blocking state is set both in AppDataStore and in BlockingWorker's static fields;
        // the message shown is the one set here.
        AppDataStore.INSTANCE.setBlockingPolicy(new AndroidBlockingPolicy("", "<command id=\"1\"/>"));
        AppDataStore.INSTANCE.setBlockingTaskRunning(true);
        BlockingWorker.setBlocking(true);
        BlockingWorker.setBlockingMessage("Blocked until 18:00");
        // launch starts the screen through the application, so the intent it started is picked up
        // below.
        BlockingActivity.Companion.launch(application);
        ActivityController<BlockingActivity> blocked =
                Robolectric.buildActivity(BlockingActivity.class, shadowOf(application).getNextStartedActivity()).setup();
        assertFalse(blocked.get().isFinishing());
        assertEquals("Blocked until 18:00", ((TextView) blocked.get().findViewById(R.id.label)).getText().toString());

        // Lifting the block and asking to exit sends a new intent to the running screen, which
        // then finishes.
        BlockingWorker.setBlocking(false);
        BlockingActivity.Companion.requestExit(application);
        blocked.newIntent(shadowOf(application).getNextStartedActivity());
        assertTrue(blocked.get().isFinishing());
    }

    @Test
    public void secureKioskAsksToQuitAndTheQuitWorkIsQueued() throws Exception {
        // Robolectric reads no start-up initializer from the manifest's provider, so WorkManager starts here.
        WorkManager.initialize(application, new Configuration.Builder().build());
        // The quit screen finishes at once, leaving unique work under SecureKioskQuitWorker's tag
        // in WorkManager.
        QuitSecureKiosk quit = Robolectric.buildActivity(QuitSecureKiosk.class).setup().get();
        assertTrue(quit.isFinishing());
        assertFalse(WorkManager.getInstance(application)
                .getWorkInfosForUniqueWork(SecureKioskQuitWorker.getTag()).get().isEmpty());
    }

    @Test
    public void aPasswordShortOfTheKnoxEncryptionPolicyIsAskedForAndCheckedAgainByAlarm() {
        // The external extra must survive into the alarm that checks the password again.
        Intent start = new Intent(application, RequireNewPasswordForEncryptionActivity.class).putExtra("external", true);
        Robolectric.buildActivity(RequireNewPasswordForEncryptionActivity.class, start).setup();
        // Without a sufficient password, the screen asks the system for a new one.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(application).getNextStartedActivity().getAction());
        // The scheduled alarm's PendingIntent reopens this same screen with the external extra
        // still true, so the check runs again later.
        ShadowAlarmManager.ScheduledAlarm check =
                shadowOf(application.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent again = shadowOf(check.operation).getSavedIntent();
        assertEquals(RequireNewPasswordForEncryptionActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("external", false));
    }

    @Test
    public void withASufficientPasswordTheKnoxPolicyEncryptsTheDevice() {
        ShadowBuild.setManufacturer("samsung"); // the Knox API is on Samsung's devices alone
        // A sufficient password lets the screen go straight to the encryption policy.
        shadowOf(devicePolicyManager()).setActivePasswordSufficient(true);
        // The admin is requested through the provider, so getAdminComponent gives the component
        // the policy is checked against.
        DeviceAdminProvider.instance.requestAdmin(application, false, new DeviceAdminReceiver());
        RequireNewPasswordForEncryptionActivity activity = Robolectric.buildActivity(RequireNewPasswordForEncryptionActivity.class,
                new Intent(application, RequireNewPasswordForEncryptionActivity.class)).setup().get();
        // The screen finishes at once, after requiring device encryption, and the policy reports
        // internal storage as encrypted.
        assertTrue(activity.isFinishing());
        DeviceSecurityPolicy policy = EnterpriseDeviceManager.getInstance(application).getDeviceSecurityPolicy();
        assertTrue(policy.getRequireDeviceEncryption(DeviceAdminProvider.instance.getAdminComponent()));
        assertTrue(policy.isInternalStorageEncrypted());
    }
}
