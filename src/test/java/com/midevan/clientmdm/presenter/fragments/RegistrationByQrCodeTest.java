package com.midevan.clientmdm.presenter.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.prefs.AppDataStore;
import com.google.android.material.textfield.TextInputLayout;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;
import com.midevan.clientmdm.presenter.activities.MainActivity;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import mdmserver.MdmServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration by QR code from the main screen of a fresh install, against the MDM server stand-in. Robolectric has no
 * camera frames, so the decoder's result (ML Kit's Barcode over the scanned payload) is handed to the scanner page as
 * its analysis hands it on; the camera that Robolectric can't open is reported by its own toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationByQrCodeTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private NavHostFragment host;
    private MdmServerStandIn server;

    @Before
    public void freshInstall() throws Exception {
        // A new server per test; its address is always read back through url(), never built from
        // the port given here.
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        // Set before the activity is built, because setup() runs the creation, start and resume at
        // once.
        ShadowSettings.setCanDrawOverlays(true);
        // Must be set before the activity is built. It lives in the process, so reboot() clears it
        // for the tests that follow.
        StartAtBootWorker.Companion.setFinished(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The boot sequence's state lives in the process: the tests that follow start before the boot has run. */
    @After
    public void reboot() {
        server.stop();
        StartAtBootWorker.Companion.setFinished(false);
    }

    /**
     * Advances the main looper's clock by 200 ms, running whatever falls due. It then sleeps 100
     * ms of real time so other threads can post their results, which run at the next call.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(100);
    }

    private int destination() {
        // Throws a NullPointerException while the graph has no current destination.
        return host.getNavController().getCurrentDestination().getId();
    }

    /** Opens the scanner from the choice page and hands it the decoder's result for the payload. */
    private void scan(String payload) throws InterruptedException {
        activity.findViewById(R.id.qrCodeButton).performClick();
        idle();
        // Guards the cast below: the primary navigation fragment of the host is the page that is
        // shown.
        assertEquals(R.id.enrolmentQrCodeFragment, destination());
        QrCodeScannerFragment scanner = (QrCodeScannerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The proxy answers getRawValue with the payload and every int-returning method with
        // FORMAT_QR_CODE. Everything else gets null, so a method returning boolean or another
        // primitive would fail to unbox.
        BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                new Class<?>[]{BarcodeSource.class}, (proxy, method, args) -> method.getName().equals("getRawValue")
                        ? payload : method.getReturnType() == int.class ? (Object) Barcode.FORMAT_QR_CODE : null);
        // Called on the test thread, with a one-element list, as the analysis hands its result on.
        scanner.onBarcodesFound(Collections.singletonList(new Barcode(source)));
        idle();
    }

    @Test
    public void theProvisioningExtrasOfAScannedCodeAreStoredAndTheUserPageOpensWithThemAndEnrolsOnce() throws Exception {
        String link = "mdmclient://configure?guid=ZGV2aWNl";
        // Queued before the scan, because the user page sends the enrolment as soon as it opens.
        server.queueReply(200, link);
        scan("{\"android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE\": {\"InstallType\": \"2\","
                + " \"MobileSiteUrl\": \"" + server.url() + "\", \"ActivationCode\": \"ABCD-1234\","
                + " \"UserMail\": \"user@example.org\"}}");

        // The payload's InstallType string "2" is stored as the int 2.
        assertEquals(2, AppDataStore.INSTANCE.getEnrolmentType());
        assertEquals(server.url(), AppDataStore.INSTANCE.getMobileSite());
        assertEquals("ABCD-1234", AppDataStore.INSTANCE.getEnrolmentActivationCode());
        assertEquals("user@example.org", AppDataStore.INSTANCE.getEnrolmentUserName());
        // Back on the choice page, the stored registration leads to the user page, filled in.
        assertEquals(R.id.enrolmentUserFragment, destination());
        assertEquals("ABCD-1234", ((TextInputLayout) activity.findViewById(R.id.activationCodeLayout)).getEditText().getText().toString());

        // The user page enrols the stored data at once: one progress screen, one request, its link handed on.
        Intent progress = shadowOf(context).getNextStartedActivity();
        assertEquals(RegistrationInProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(link, RegistrationByUserTest.configurationAfterEnrolment(progress, server).getDataString().trim());
        // Nothing else was started, and no second request reaches the server within the wait of
        // nextMessage(2).
        assertNull(shadowOf(context).getNextStartedActivity());
        assertNull(server.nextMessage(2));
    }

    @Test
    public void aMalformedCodeOrAnUnknownInstallTypeIsRefusedWithItsMessage() throws Exception {
        scan("https://mdm.example.org");
        // A plain URL is neither the JSON form nor the list form.
        assertTrue(ShadowToast.showedToast("The QR code could not be read."));
        assertEquals(R.id.registrationChoiceFragment, destination());

        // The list form: install URL, type, site, security code, mail, activation code, Wi-Fi SSID, security, password.
        scan("<PushSeparator>7<PushSeparator>https://mdm.example.org<PushSeparator>1234<PushSeparator>null"
                + "<PushSeparator>null<PushSeparator>null<PushSeparator>null<PushSeparator>null");
        // The list form parses, but its type 7 is refused.
        assertTrue(ShadowToast.showedToast("The QR code names an unknown installation type."));
        assertEquals(R.id.registrationChoiceFragment, destination());
        // The refused code stores nothing, so the type stays 0.
        assertEquals(0, AppDataStore.INSTANCE.getEnrolmentType());
    }
}
