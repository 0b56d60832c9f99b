package devicepolicy.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import app.enterprise.LicenseHelper;
import app.profile.BasicRestrictions;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import com.sonymobile.enterprise.DevicePolicies;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SonyPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);

    @Test
    public void restrictionsReachTheSonyApiAndAreReadBack() {
        ShadowBuild.setManufacturer("Sony");
        BasicRestrictions restrictions = new BasicRestrictions();
        restrictions.setAllowScreenshot(0);
        restrictions.setAllowPushManagerUninstall(0);
        restrictions.setAllowUsbDebug(1);

        assertEquals("", PolicyController.INSTANCE.applyRestrictions(app, restrictions, new DeviceAdminReceiver()));

        DevicePolicies policies = new DevicePolicies(app);
        assertTrue(policies.isScreenshotDisabled(admin));
        assertFalse(policies.isUsbDebuggingDisabled(admin));
        // The agent's own uninstall block needs API level 6, which the stand-in's list control gives.
        assertTrue(policies.isApplicationListed(admin, "com.midevan.clientmdm", 4));
        BasicRestrictions read = PolicyController.INSTANCE.readRestrictions(app);
        assertEquals(0, read.getAllowScreenshot());
        assertEquals(0, read.getAllowPushManagerUninstall());
    }

    @Test
    public void knoxLicenceIsRefusedWithoutActivation() {
        assertFalse(LicenseHelper.instance.isLicenseActive(app));
    }
}
