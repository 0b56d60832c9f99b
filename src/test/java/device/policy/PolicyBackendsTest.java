/*
 * Checks which backend DevicePolicyFactory.select returns for a given device state and what that
 * backend then changes on the Robolectric device. deviceOwner() makes the app both active admin
 * and device owner before selecting, so most tests work on a DeviceOwnerPolicy; others set only an
 * active admin, a manufacturer or license keys to reach other branches. The nested
 * ProxyPolicyManager shadow, installed for the whole class, keeps the recommended global proxy so
 * a test can read it back.
 */
package device.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.UserManager;
import app.activesync.ApplicationControl;
import app.activesync.CommonRestrictions;
import app.activesync.Criterion;
import app.activesync.ProxySettings;
import app.activesync.WifiSettings;
import app.dataplan.type.ConfigMode;
import app.dataplan.type.PasswordQuality;
import app.dataplan.type.WifiSecurityType;
import app.helper.NativeWifi;
import app.helper.PasswordPolicyManager;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import com.sonymobile.enterprise.DevicePolicies;
import dagger.hilt.EntryPoints;
import injection.PolicyComponent;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/** The backend DevicePolicyFactory.select hands each command, and what the chosen backend does to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PolicyBackendsTest.ProxyPolicyManager.class)
public class PolicyBackendsTest {
    /** The device policy manager's recommended global proxy, which Robolectric's shadow doesn't keep. */
    @Implements(DevicePolicyManager.class)
    public static class ProxyPolicyManager extends ShadowDevicePolicyManager {
        /**
         * Null until a set call; a later set with null clears it, which the proxy test checks.
         */
        ProxyInfo globalProxy;

        @Implementation
        protected void setRecommendedGlobalProxy(ComponentName admin, ProxyInfo proxy) {
            globalProxy = proxy;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);

    /**
     * Sets both admin roles, then passes true to select and returns whatever backend that state
     * yields.
     */
    private PolicyAdapter deviceOwner() {
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        return DevicePolicyFactory.INSTANCE.select(app, true);
    }

    /** Every field left unset (-1) but the camera and Bluetooth, which are refused. */
    private static CommonRestrictions cameraAndBluetoothRefused() {
        // Thirty-one zeros, then a mask: Integer.MAX_VALUE has bits 0 to 30 set, and ~(32 | 256)
        // clears bits 5 and 8, giving 2147483359 with every other bit still set.
        return new CommonRestrictions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                Integer.MAX_VALUE & ~(32 | 256), null);
    }

    @Test
    public void theDeviceOwnerAppliesRestrictionsAndReadsThemBack() {
        PolicyAdapter policy = deviceOwner();
        assertTrue(policy instanceof DeviceOwnerPolicy);

        // An empty string means no error; the restrictions land on the device while Wi-Fi
        // configuration stays allowed.
        assertEquals("", policy.getRestrictionsString(cameraAndBluetoothRefused()));
        assertTrue(dpm.getCameraDisabled(admin));
        UserManager users = app.getSystemService(UserManager.class);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_CONFIG_WIFI));
        // Read back as 0 for refused and 1 for allowed.
        assertEquals(0, policy.getRestrictions().getAllowCamera());
        assertEquals(1, policy.getRestrictions().getAllowWifi());
    }

    @Test
    public void theDeviceOwnerHidesTheApplicationsOfABlockList() {
        PolicyAdapter policy = deviceOwner();
        // Blacklist mode with one criterion that matches on the package name.
        ApplicationControl blockList = new ApplicationControl("Blacklist",
                Collections.singletonList(new Criterion("Games", "packageName", "com.example.game")));

        // The returned string is not checked; only the hidden state on the device is.
        policy.getApplicationControlString(blockList);
        assertTrue(dpm.isApplicationHidden(admin, "com.example.game"));
    }

    @Test
    public void theDeviceOwnerRecommendsTheConfiguredProxyAndClearsIt() {
        PolicyAdapter policy = deviceOwner();
        // Shadow.extract returns the class-wide ProxyPolicyManager, whose field records what the
        // backend set.
        ProxyPolicyManager device = Shadow.extract(dpm);

        // The port arrives as the string "3128" and is read back from the proxy as the integer
        // 3128.
        assertEquals("", policy.getProxyConfig(new ProxySettings(ConfigMode.Manual, "", "proxy.example.com", "3128")));
        assertEquals("proxy.example.com", device.globalProxy.getHost());
        assertEquals(3128, device.globalProxy.getPort());

        // getRestrictionLabel is expected to clear the recommended proxy, leaving the field null.
        assertEquals("", policy.getRestrictionLabel());
        assertNull(device.globalProxy);
    }

    @Test
    public void withoutABackendTheDeviceAdminRefusesTheCameraAndTheCheckInSaysSo() {
        // Only an active admin, no device owner, so no backend is in play.
        shadowOf(dpm).setActiveAdmin(admin);
        // The camera restriction comes through the Hilt PolicyComponent entry point.
        EntryPoints.get(app, PolicyComponent.class).getCameraRestriction().setRestricted(true);

        assertTrue(dpm.getCameraDisabled(admin));
        // A default CommonRestrictions summary reports the camera as refused once the admin has
        // disabled it.
        assertTrue(new CommonRestrictions().toSummary(app, 0).contains("<isCameraAllowed>0</isCameraAllowed>"));
    }

    @Test
    public void aWifiNetworkIsAddedNativelyBesideTheDeviceOwner() {
        WifiSettings network = new WifiSettings();
        network.setSsid("Office");
        network.setSecurityType(WifiSecurityType.WPA_WAP2_PSK);
        network.setPassword("secret-key");

        // 0 means the network was added; the platform's network id is then stored back as the
        // settings' UUID.
        assertEquals(0, NativeWifi.INSTANCE.configureNetwork(app, network, deviceOwner()));
        WifiConfiguration added = app.getSystemService(WifiManager.class).getConfiguredNetworks().get(0);
        assertEquals("\"Office\"", added.SSID);
        assertEquals(String.valueOf(added.networkId), network.getUuid());
    }

    @Test
    public void thePasswordPolicyReachesTheDeviceOnlyAsDeviceOwner() {
        shadowOf(dpm).setActiveAdmin(admin);
        // As active admin only, the call returns an empty string yet leaves the minimum length at
        // 0.
        assertEquals("", PasswordPolicyManager.INSTANCE.applyPasswordPolicy(app, 6, 0, 0, PasswordQuality.Numeric, 0));
        assertEquals(0, dpm.getPasswordMinimumLength(admin));

        // Device owner now, so the same call reaches the platform's length and quality.
        deviceOwner();
        PasswordPolicyManager.INSTANCE.applyPasswordPolicy(app, 6, 0, 0, PasswordQuality.Numeric, 0);
        assertEquals(6, dpm.getPasswordMinimumLength(admin));
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, dpm.getPasswordQuality(admin));
    }

    @Test
    public void withoutAKnoxLicenceOnlyASonyDeviceGetsTheSonyBackendAndTheStoredKeysAreDropped() {
        // No admin at all: no backend.
        assertNull(DevicePolicyFactory.INSTANCE.select(app, true));
        shadowOf(dpm).setActiveAdmin(admin);
        AppDataStore.INSTANCE.setPremiumLicenseKey("premium");
        AppDataStore.INSTANCE.setLicenseKey("key");

        // Another maker's device has no Sony API: no constructor backend.
        assertNull(DevicePolicyFactory.INSTANCE.select(app, true));
        // The failed selection has cleared the stored license key.
        assertEquals("", AppDataStore.INSTANCE.getLicenseKey());
        ShadowBuild.setManufacturer("Sony");
        PolicyAdapter policy = DevicePolicyFactory.INSTANCE.select(app, true);
        // With the manufacturer "Sony" the fallback adapter is chosen.
        assertTrue(policy instanceof FallbackPolicyAdapter);

        CommonRestrictions restrictions = new CommonRestrictions();
        restrictions.setAllowScreenshot(0);
        policy.getRestrictionsString(restrictions);
        // The screenshot refusal is read back through the vendor DevicePolicies class.
        assertTrue(new DevicePolicies(app).isScreenshotDisabled(admin));
    }
}
