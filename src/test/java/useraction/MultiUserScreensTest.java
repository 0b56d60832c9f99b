/*
 * Runs the multi-user sign-in and sign-out screens against an MdmServerStandIn on an enrolled
 * device-owner device in multi-user mode. open() queues a UserAction through AdminEntryPoint's
 * config handler and runs the command handler, then builds the activity the launcher started, so
 * each test starts where the user would. The sign-in test checks the local empty-password error,
 * then a login the server refuses, which reopens LoginActivity with the failure title. The
 * sign-out tests check that a logout message is sent and the user cleared, unless the device is
 * secure, when the device credential is asked first and nothing is sent.
 */
package useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.dataplan.type.TaskStatus;
import app.locator.ServiceLocator;
import app.prefs.AppDataStore;

import com.google.android.material.textfield.TextInputLayout;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.clientmdm.old.activities.LoginActivity;
import com.midevan.clientmdm.old.activities.LogoutActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import injection.AdminEntryPoint;

import java.nio.file.Files;
import java.nio.file.Paths;

import mdmserver.MdmServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The multi-user sign-in and sign-out screens, opened from their queued user actions, against the MDM server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiUserScreensTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private MdmServerStandIn server;

    @Before
    public void enrolInMultiUserMode() throws Exception {
        // The enrolment mirrors the location test; device-7 is the id the logout message must
        // carry.
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        AppDataStore store = AppDataStore.INSTANCE;
        store.initialize(application);
        store.setGuid("device-7");
        store.setMdmServerUrl(server.url());
        store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        store.setRegistrationStatus(TaskStatus.Success);
        // Multi-user mode is turned on for the sign-in and sign-out actions tested here.
        store.setMultiuser(true);
        ComponentName admin = new ComponentName(application, DeviceAdminReceiver.class);
        shadowOf(application.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(application.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Queues the action, runs the queue and opens the screen that the launcher started. */
    private <T extends Activity> T open(UserAction action, Class<T> screen) {
        // ServiceLocator gives the graph's entry point, whose handlers share one queue.
        AdminEntryPoint queue = ServiceLocator.get(application, AdminEntryPoint.class);
        // handle queues the action and execute runs the queue, which starts the screen's activity.
        queue.getAdminConfigHandler().handle(action);
        queue.getAdminCommandHandler().execute();
        return next(screen);
    }

    private <T extends Activity> T next(Class<T> screen) {
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the launcher's own
        // intent, so it sees the same extras.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    @Test
    public void anEmptyPasswordIsRefusedAndOneTheServerRefusesReopensTheSignInWithItsMessage() throws Exception {
        // No user is signed in before the login.
        AppDataStore.INSTANCE.setLoggedUser("");
        LoginActivity login = open(new UserAction.RequestMultiUserLogin(), LoginActivity.class);

        // The password is set and then cleared, so the field changes to empty, which is the case
        // whose error is checked.
        type(login, R.id.email_input, "ann");
        type(login, R.id.password_input, "x");
        type(login, R.id.password_input, "");
        assertEquals(application.getString(R.string.multi_user_password_required),
                ((TextInputLayout) login.findViewById(R.id.password_layout)).getError().toString());

        type(login, R.id.password_input, "wrong");
        // Validation finishes asynchronously and then enables the button; this waits up to 100
        // rounds of 20 ms, idling the looper each time.
        for (int i = 0; i < 100 && !login.findViewById(R.id.submit_button).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reply is queued before the click, so the server answers this login with the
        // LoginFailed code.
        server.queueReply(200, "<mdmMessage type=\"error\"><code>LoginFailed</code></mdmMessage>");
        login.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = server.nextMessage(20);
        // The sent login carries the typed login and password.
        assertTrue(sent, sent.contains("type=\"login\"") && sent.contains("<login>ann</login>")
                && sent.contains("<password>wrong</password>"));

        // Waits up to 100 rounds of 50 ms for the relaunched sign-in screen to be started.
        for (int i = 0; i < 100 && shadowOf(application).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        LoginActivity again = next(LoginActivity.class);
        // The reopened screen shows sign_in_failed as its title, and no user is stored.
        assertEquals(application.getString(R.string.sign_in_failed),
                ((TextView) again.findViewById(R.id.title)).getText().toString());
        assertEquals("", AppDataStore.INSTANCE.getLoggedUser());
    }

    @Test
    public void signingOutSendsTheLogoutMessageAndWipesTheUser() throws Exception {
        AppDataStore.INSTANCE.setLoggedUser("ann");
        // Opening the screen is enough: no user input is needed before the logout is sent.
        LogoutActivity logout = open(new UserAction.WaitMultiUserLogout(""), LogoutActivity.class);

        String sent = server.nextMessage(20);
        assertNotNull(sent);
        assertTrue(sent, sent.contains("type=\"logout\"") && sent.contains("deviceId=\"device-7\""));
        // After sending, the screen finishes, the stored user is cleared and LoginActivity is
        // started for the next user.
        assertTrue(logout.isFinishing());
        assertEquals("", AppDataStore.INSTANCE.getLoggedUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onASecuredDeviceSigningOutFirstAsksForTheDeviceCredential() throws Exception {
        // A secure keyguard makes the sign-out ask for the device credential before anything is
        // sent.
        shadowOf(application.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        AppDataStore.INSTANCE.setLoggedUser("ann");
        LogoutActivity logout = open(new UserAction.WaitMultiUserLogout(""), LogoutActivity.class);

        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(logout).getNextStartedActivity().getAction());
        // A null after waiting shows no logout reached the server, and the user stays signed in.
        assertNull(server.nextMessage(1));
        assertEquals("ann", AppDataStore.INSTANCE.getLoggedUser());
    }
}
