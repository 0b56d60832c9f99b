/*
 * Drives ImeiRegistrationViewModel against a local MDM server whose answers each test queues. The
 * view model is obtained through a RegistrationInProgressActivity host, so it lives in a real
 * activity's scope. register types the URL, security code and IMEI, and starts the enrolment. It
 * then builds the activity from the intent that was started. Tests check the stored enrolment
 * data, the next activity the server's answer leads to, or the error flow the view model exposes.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import androidx.lifecycle.ViewModelProvider;
import app.injection2.GraphApplication;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.domain.models.RegistrationErrorModel;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import java.time.Duration;
import mdmserver.MdmServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Registration by IMEI as the screen's view model drives it: the data is stored, the progress
 * screen sends the enrolment request to the server (the stand-in) and hands its answer on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GraphApplication.class)
public class RegistrationByImeiTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Created before each test and stopped after it, so queued replies never carry over.
     */
    private MdmServerStandIn server;
    private ImeiRegistrationViewModel viewModel;

    @Before
    public void openTheScreen() throws Exception {
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        AppDataStore.INSTANCE.initialize(context);
        // The telephony IMEI matches the one typed in register.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        RegistrationInProgressActivity host = Robolectric.buildActivity(RegistrationInProgressActivity.class).setup().get();
        viewModel = new ViewModelProvider(host).get(ImeiRegistrationViewModel.class);
        // Lets the work the host activity posted during setup run before any test starts.
        idle(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each pass advances the main looper 200 ms and sleeps 100 ms so background threads can post
     * back; idle(5) gives 1 s of looper time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Types the fields, starts, and opens the progress screen the registration asked for. */
    private Intent register() throws InterruptedException {
        viewModel.setMobileSiteUrl(server.url());
        viewModel.setSecurityCode("1234");
        viewModel.setImei("356938035643809");
        viewModel.startEnrolment();
        idle(5);
        Intent progress = shadowOf(context).getNextStartedActivity();
        assertNotNull(progress);
        // Building the activity from the captured intent is what makes the request reach the
        // server.
        Robolectric.buildActivity(RegistrationInProgressActivity.class, progress).setup();
        return progress;
    }

    private Intent nextStartedActivity() throws InterruptedException {
        // Up to 60 idle passes, 12 s of looper time; null if no activity was started.
        for (int i = 0; i < 60; i++) {
            idle(1);
            Intent intent = shadowOf(context).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void theDataIsStoredAndTheServersConfigurationLinkIsHandedOn() throws Exception {
        String link = "mdmclient://configure?guid=ZGV2aWNl";
        server.queueReply(200, link);
        register();

        assertEquals(1, AppDataStore.INSTANCE.getEnrolmentType());
        assertEquals(server.url(), AppDataStore.INSTANCE.getMobileSite());
        assertEquals("1234", AppDataStore.INSTANCE.getEnrolmentSecurityCode());
        assertNotNull(server.nextMessage(20));
        Intent configuration = nextStartedActivity();
        assertNotNull(configuration);
        assertEquals(Intent.ACTION_VIEW, configuration.getAction());
        // Compared after trim, so only surrounding whitespace may differ from the queued reply.
        assertEquals(link, configuration.getDataString().trim());
    }

    @Test
    public void theStartButtonFollowsTheLastEdit() throws Exception {
        viewModel.setMobileSiteUrl(server.url());
        viewModel.setSecurityCode("1234");
        viewModel.setImei("356938035643809");
        // The loading flow turns true asynchronously once all three fields are filled, so the loop
        // idles up to 20 times before asserting.
        for (int i = 0; i < 20 && !viewModel.getLoadingFlow().getValue(); i++) {
            idle(1);
        }
        assertTrue(viewModel.getLoadingFlow().getValue());

        // Clearing only the IMEI must turn it back to false, so the flag follows the latest edit,
        // not the first.
        viewModel.setImei("");
        for (int i = 0; i < 20 && viewModel.getLoadingFlow().getValue(); i++) {
            idle(1);
        }
        assertFalse(viewModel.getLoadingFlow().getValue());
    }

    @Test
    public void aSiteWithoutAMobilePortalIsReportedToTheScreen() throws Exception {
        // A 404 from the site is what the screen reports as a missing mobile portal.
        server.queueReply(404, "Not found");
        register();

        assertNotNull(server.nextMessage(20));
        RegistrationErrorModel error = null;
        // The error flow is filled off the main thread; this polls up to 60 idle passes.
        for (int i = 0; i < 60 && error == null; i++) {
            idle(1);
            error = viewModel.getErrorFlow().getValue();
        }
        assertNotNull(error);
        assertEquals("No mobile portal was found at this address.", error.getError());
    }
}
