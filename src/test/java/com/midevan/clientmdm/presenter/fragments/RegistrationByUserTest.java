package com.midevan.clientmdm.presenter.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.navigation.fragment.NavHostFragment;
import app.prefs.AppDataStore;
import com.google.android.material.textfield.TextInputLayout;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;
import com.midevan.clientmdm.presenter.activities.MainActivity;
import java.time.Duration;
import mdmserver.MdmServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Registration by user from the main screen of a fresh install, against the MDM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationByUserTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private MdmServerStandIn server;

    @Before
    public void freshInstall() throws Exception {
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        ShadowSettings.setCanDrawOverlays(true);
        // The boot sequence is marked finished before any MainActivity is built.
        StartAtBootWorker.Companion.setFinished(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs main-looper tasks due within 200 ms of virtual time, then sleeps 100 ms of real time so
     * background threads can post their results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(100);
    }

    /**
     * idle() runs after setText so the field's validation has run before its error is read.
     */
    private static void type(MainActivity activity, int layout, String text) throws InterruptedException {
        ((TextInputLayout) activity.findViewById(layout)).getEditText().setText(text);
        idle();
    }

    /**
     * Returns null when the layout shows no error.
     */
    private static String error(MainActivity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theTypedUserIsStoredAndEnrolledWithTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.registrationChoiceFragment, host.getNavController().getCurrentDestination().getId());
        // Without device-owner rights there is no IMEI to register with.
        assertEquals(View.GONE, activity.findViewById(R.id.imeiButton).getVisibility());
        activity.findViewById(R.id.userButton).performClick();
        idle();
        assertEquals(R.id.enrolmentUserFragment, host.getNavController().getCurrentDestination().getId());

        type(activity, R.id.mobileSiteUrlLayout, "http://mdm.example.org");
        assertEquals("The address of the mobile site must start with https://", error(activity, R.id.mobileSiteUrlLayout));
        type(activity, R.id.mobileSiteUrlLayout, server.url());
        type(activity, R.id.activationCodeLayout, "ABCD-1234");
        // A single space counts as no identifier.
        type(activity, R.id.userIdentifierLayout, " ");
        assertEquals("Enter the user identifier.", error(activity, R.id.userIdentifierLayout));
        type(activity, R.id.userIdentifierLayout, "user@example.org");
        // The enrol button is enabled once the site address, activation code and identifier have
        // all been accepted.
        assertTrue(activity.findViewById(R.id.enrolmentButton).isEnabled());

        String link = "mdmclient://configure?guid=ZGV2aWNl";
        // The reply is queued before the click so the server has it ready when the request
        // arrives.
        server.queueReply(200, link);
        activity.findViewById(R.id.enrolmentButton).performClick();
        Intent progress = null;
        // Up to 50 rounds, each sleeping at least 100 ms of real time, for the progress screen to
        // start.
        for (int i = 0; i < 50 && progress == null; i++) {
            idle();
            progress = shadowOf(context).getNextStartedActivity();
        }
        assertNotNull(progress);
        assertEquals(RegistrationInProgressActivity.class.getName(), progress.getComponent().getClassName());
        // Type 2 and the typed values are already stored when the progress screen starts, before
        // any server exchange.
        assertEquals(2, AppDataStore.INSTANCE.getEnrolmentType());
        assertEquals(server.url(), AppDataStore.INSTANCE.getMobileSite());
        assertEquals("ABCD-1234", AppDataStore.INSTANCE.getEnrolmentActivationCode());
        assertEquals("user@example.org", AppDataStore.INSTANCE.getEnrolmentUserName());

        // The reply body comes back as the data of the started intent; trim drops any whitespace
        // around it.
        assertEquals(link, configurationAfterEnrolment(progress, server).getDataString().trim());
    }

    /** Runs the progress screen, which sends the enrolment to the server, and returns the start that hands its answer on. */
    static Intent configurationAfterEnrolment(Intent progress, MdmServerStandIn server) throws InterruptedException {
        // setup creates, starts and resumes the progress screen, which sends the enrolment.
        Robolectric.buildActivity(RegistrationInProgressActivity.class, progress).setup();
        // The server must have received a message before the test waits for the start that
        // follows.
        assertNotNull(server.nextMessage(20));
        Intent configuration = null;
        // Up to 60 rounds of idle() for the activity that receives the server's answer.
        for (int i = 0; i < 60 && configuration == null; i++) {
            idle();
            configuration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(configuration);
        return configuration;
    }
}
