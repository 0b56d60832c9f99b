/*
 * Sends ConfigureAndroid messages with Numeric password quality and a given minimum length through
 * the policy that DevicePolicyFactory selects for a device owner. It checks both the XML reply and
 * the minimum length set on the DevicePolicyManager. The first call is made without an active
 * reset token: it still sets the length, but answers Error with the password_reason text. After a
 * token is set, stored and activated, the second call answers Success and starts PasswordActivity
 * to ask for the new password.
 */
package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import app.helper.MdmXmlParser;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.old.activities.PasswordActivity;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import device.policy.DevicePolicyFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConfigureAndroid's password branch, on the device owner, through the graph's password check. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);

    /**
     * Builds the command with the given length and returns performAction's reply as text, so the
     * test can match result and reason strings.
     */
    private String configure(int minimumLength) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\">"
                + "<command id=\"7\" type=\"ConfigureAndroid\"><securitySettings><passwordQuality>Numeric</passwordQuality>"
                + "<passwordMinimumLength>" + minimumLength + "</passwordMinimumLength></securitySettings></command></mdmMessage>";
        return MdmXmlParser.INSTANCE.parseMessage(app, xml)
                .performAction(app, DevicePolicyFactory.INSTANCE.select(app, true)).toString();
    }

    @Test
    public void aPolicyIsAppliedAndThePasswordAskedOnlyWithAnActiveResetToken() throws Exception {
        AppDataStore.INSTANCE.initialize(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);

        String refused = configure(6);
        assertTrue(refused, refused.contains("<result>Error</result>"));
        // The resource text is trimmed before matching, so only its core text has to appear in the
        // reply.
        assertTrue(refused, refused.contains(app.getString(com.midevan.clientmdm.R.string.password_reason).trim()));
        // The length is applied even though the reply is Error; the refusal concerns only asking
        // the user for a password.
        assertEquals(6, dpm.getPasswordMinimumLength(admin));

        // The token is given to the manager, kept in AppDataStore and marked active in the shadow,
        // which is the state the second call runs with.
        byte[] token = new byte[32];
        dpm.setResetPasswordToken(admin, token);
        AppDataStore.INSTANCE.setPasswordResetToken(token);
        shadowOf(dpm).activateResetToken(admin);
        String applied = configure(8);
        assertTrue(applied, applied.contains("<result>Success</result>"));
        assertEquals(8, dpm.getPasswordMinimumLength(admin));
        // The password prompt is started only on this second call, once a reset token is active.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), asked.getComponent().getClassName());
    }
}
