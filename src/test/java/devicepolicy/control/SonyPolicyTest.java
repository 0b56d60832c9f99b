/*
 * Checks PolicyController and ApnManager against the vendor enterprise classes DevicePolicies,
 * SecureStorage and Configuration. Each test applies a policy through the agent, then reads it
 * back from those classes. The restriction tests set Build.MANUFACTURER to the vendor before
 * applying, matching the API they read back. The APN test relies on the Pair returned by
 * applyApnList: its first value, passed to the next call, names what that call removes. The last
 * test checks that LicenseHelper reports no active licence when none has been activated.
 */
package devicepolicy.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.util.Pair;
import app.enterprise.LicenseHelper;
import app.profile.ApnProfileList;
import app.profile.ApnSettings2;
import app.profile.BasicRestrictions;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import com.sonymobile.enterprise.Configuration;
import com.sonymobile.enterprise.DevicePolicies;
import com.sonymobile.enterprise.SecureStorage;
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
        // 0 disallows and 1 allows: screenshots and uninstalling the agent are blocked, USB
        // debugging stays allowed, as the reads below confirm.
        restrictions.setAllowScreenshot(0);
        restrictions.setAllowPushManagerUninstall(0);
        restrictions.setAllowUsbDebug(1);

        // The empty string is the value applyRestrictions returns when this set is applied in
        // full.
        assertEquals("", PolicyController.INSTANCE.applyRestrictions(app, restrictions, new DeviceAdminReceiver()));

        DevicePolicies policies = new DevicePolicies(app);
        assertTrue(policies.isScreenshotDisabled(admin));
        assertFalse(policies.isUsbDebuggingDisabled(admin));
        // The agent's own uninstall block needs API level 6, which the stand-in's list control gives.
        assertTrue(policies.isApplicationListed(admin, "com.midevan.clientmdm", 4));
        // A fresh BasicRestrictions is read back from the vendor API, so the 0s come from what was
        // written, not from the object passed in.
        BasicRestrictions read = PolicyController.INSTANCE.readRestrictions(app);
        assertEquals(0, read.getAllowScreenshot());
        assertEquals(0, read.getAllowPushManagerUninstall());
    }

    @Test
    public void clearingTheRestrictionsReleasesTheSdCardEncryption() {
        ShadowBuild.setManufacturer("Sony");
        BasicRestrictions restrictions = new BasicRestrictions();
        // Forcing external storage encryption turns on SD card encryption for this admin.
        restrictions.setForceExternalStorageEncryption(1);
        PolicyController.INSTANCE.applyRestrictions(app, restrictions, new DeviceAdminReceiver());
        assertTrue(new SecureStorage(app).getSdcardEncryption(admin));

        // Clearing with the same restrictions object turns it off again, so the clear path
        // reverses what apply set.
        PolicyController.INSTANCE.clearRestrictions(app, restrictions, new DeviceAdminReceiver());
        assertFalse(new SecureStorage(app).getSdcardEncryption(admin));
    }

    @Test
    public void theNextApnListRemovesTheApnsThatTheLastOneAdded() {
        // One APN with only a carrier name and a proxy address set.
        ApnSettings2 apn = new ApnSettings2();
        apn.setCarrierName("corp.apn");
        apn.setProxyAddress("Corp");
        ApnProfileList list = new ApnProfileList();
        list.getProfiles().add(apn);
        // The first call gets an empty previous value; the returned Pair keeps, in first, the
        // value to pass to the next call.
        Pair added = ApnManager.instance.applyApnList(app, list, "", new DeviceAdminReceiver());
        assertEquals(1, new Configuration(app).getApnList().size());

        // An empty list with added.first as the previous value removes the APN the first call
        // added, leaving the vendor list empty.
        ApnManager.instance.applyApnList(app, new ApnProfileList(), (String) added.first, new DeviceAdminReceiver());
        assertTrue(new Configuration(app).getApnList().isEmpty());
    }

    @Test
    public void knoxLicenceIsRefusedWithoutActivation() {
        // No licence key is activated anywhere in this test, so isLicenseActive must be false.
        assertFalse(LicenseHelper.instance.isLicenseActive(app));
    }
}
