/*
 * Checks that the certificate installer taken from the Hilt graph behaves differently depending on
 * the agent's admin state in Robolectric's DevicePolicyManager. In the first test the agent is
 * only an active admin. There, applyCertificates still returns Success, yet the certificate ends
 * up as a user action to install, and listing installed certificates gives an Unavailable error.
 * In the second test the agent is also device owner, and a custom shadow records every
 * installKeyPair call. A PKCS#12 file must then reach the policy manager as exactly one key pair.
 * Both tests call the suspend function from Java through runBlocking.
 */
package app.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import app.kiosk.model.CertificateInfo2;
import app.result.ErrorReason;
import app.result.Outcome;
import com.midevan.clientmdm.domain.models.UserAction;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import dagger.hilt.EntryPoints;
import injection.AdminEntryPoint;
import injection.CertificateComponent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import mdmserver.MdmServerStandIn;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/** Certificates through the backend DeviceAdminFactory picks, as the Android-enterprise commands reach it. */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {
    /**
     * The Robolectric application for this test; both the Hilt entry points and the system
     * services come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAManagementApiTheUserIsAskedToInstallEachCertificate() throws Exception {
        // Only an active admin is set, never a device owner, which is what separates this test
        // from the second one.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
        CertificateComponent certificates = EntryPoints.get(app, CertificateComponent.class);
        CertificateInfo2 certificate = new CertificateInfo2();
        certificate.setSubjectCommonName("Company CA");

        // applyCertificates is a suspend function, so Java calls it with the continuation that
        // runBlocking supplies, cast to a raw Continuation to fit the compiled signature.
        List<?> outcomes = (List<?>) BuildersKt.<Object>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                certificates.getCertificateInstaller().applyCertificates(Collections.singletonList(certificate),
                        Collections.emptyList(), (Continuation) continuation));
        assertEquals(1, outcomes.size());
        // Success here does not mean the certificate is on the device; the checks below show it
        // was left for the user to install.
        assertTrue(outcomes.get(0) instanceof Outcome.Success);
        AdminEntryPoint admin = EntryPoints.get(app, AdminEntryPoint.class);
        // Only after the admin command handler runs is the current user action checked to be
        // InstallCertificate.
        admin.getAdminCommandHandler().execute();
        assertTrue(admin.getCurrentUserActionHandler().observe().getValue() instanceof UserAction.InstallCertificate);

        Outcome listed = certificates.getInstalledCertificatesProvider().listInstalled();
        // If listing succeeds, the cast to Outcome.Error throws ClassCastException, which also
        // fails the test.
        assertTrue(((Outcome.Error) listed).getError() instanceof ErrorReason.Unavailable);
    }

    /** The device's key store, which Robolectric's shadow doesn't keep. */
    @Implements(DevicePolicyManager.class)
    public static class KeyStorePolicyManager extends ShadowDevicePolicyManager {
        /**
         * Each alias passed to installKeyPair, in call order; the test only counts them.
         */
        final List<String> keyPairs = new ArrayList<>();

        /**
         * Replaces the platform method while this shadow is active: it records the alias and
         * reports success without keeping the key or certificate.
         */
        @Implementation
        protected boolean installKeyPair(ComponentName admin, PrivateKey key, Certificate certificate, String alias) {
            keyPairs.add(alias);
            return true;
        }
    }

    /**
     * The shadow is installed for this test only, so Shadow.extract below returns a
     * KeyStorePolicyManager rather than the default shadow.
     */
    @Test
    @Config(shadows = KeyStorePolicyManager.class)
    public void asDeviceOwnerTheKeyPairOfAPkcs12FileIsInstalled() throws Exception {
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        // Being device owner on top of active admin is what sends the PKCS#12 key pair to
        // installKeyPair rather than to the user.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        CertificateInfo2 certificate = new CertificateInfo2();
        certificate.setData(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        certificate.setPassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        certificate.setFormat(1);
        // Called only once the data, password and format have all been set on the object.
        certificate.loadCertificate();

        List<?> outcomes = (List<?>) BuildersKt.<Object>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                EntryPoints.get(app, CertificateComponent.class).getCertificateInstaller().applyCertificates(
                        Collections.singletonList(certificate), Collections.emptyList(), (Continuation) continuation));
        // The assertion message prints the outcome, so a failure shows its error instead of just
        // false.
        assertTrue(String.valueOf(outcomes.get(0)), outcomes.get(0) instanceof Outcome.Success);
        KeyStorePolicyManager device = Shadow.extract(app.getSystemService(DevicePolicyManager.class));
        // One PKCS#12 file must yield exactly one installKeyPair call.
        assertEquals(1, device.keyPairs.size());
    }
}
