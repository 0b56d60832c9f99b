/*
 * Drives device-owner provisioning through its two activities and then checks what the compliance
 * step stored and scheduled. provision() first confirms that the mode query resolves to
 * GetProvisioningModeActivity and answers fully managed, then starts PolicyComplianceActivity with
 * the admin extras and expects it to finish. The tests read AppDataStore and count the WorkManager
 * jobs tagged for WizardWatcherWorker. @Before installs a WorkManager for the test application, so
 * the activity and wizardWatchers() both reach the same instance.
 */
package com.midevan.clientmdm.old.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.old.workers.WizardWatcherWorker;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Provisioning: the policy compliance step receives the enrolment data in the admin extras. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void workManager() {
        // WorkManager on this test's application, as its start-up provider installs it on a device.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(context, new Configuration.Builder().build()));
    }

    /**
     * The mode query runs before the compliance intent, in the order the tests expect the platform
     * to use.
     */
    private void provision(PersistableBundle extras) {
        // The platform first asks the activity that the manifest declares for the provisioning mode.
        Intent askMode = new Intent(DevicePolicyManager.ACTION_GET_PROVISIONING_MODE).setPackage(context.getPackageName());
        // resolveActivity returns null when no activity handles the action, so this line also
        // fails if the manifest entry is missing.
        assertEquals(GetProvisioningModeActivity.class.getName(),
                context.getPackageManager().resolveActivity(askMode, 0).activityInfo.name);
        Activity mode = Robolectric.buildActivity(GetProvisioningModeActivity.class, askMode).setup().get();
        // -1 as the default tells a missing extra apart from any real provisioning mode.
        assertEquals(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE,
                shadowOf(mode).getResultIntent().getIntExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE, -1));
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras);
        // The compliance activity must already be finishing once setup has created, started and
        // resumed it.
        assertTrue(Robolectric.buildActivity(PolicyComplianceActivity.class, intent).setup().get().isFinishing());
    }

    private List<WorkInfo> wizardWatchers() throws Exception {
        // get() blocks until WorkManager has answered the query by tag.
        return WorkManager.getInstance(context).getWorkInfosByTag(WizardWatcherWorker.getTag()).get();
    }

    @Test
    public void completeImeiExtrasAreStoredAndTheWizardIsWatched() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        // " 1 " with spaces is expected to be stored as type 1.
        extras.putString("InstallType", " 1 ");
        extras.putString("MobileSiteUrl", "https://mdm.example.org");
        extras.putString("SecurityCode", "1234");
        provision(extras);

        assertEquals(1, AppDataStore.INSTANCE.getEnrolmentType());
        assertEquals("https://mdm.example.org", AppDataStore.INSTANCE.getMobileSite());
        assertEquals("1234", AppDataStore.INSTANCE.getEnrolmentSecurityCode());
        // Exactly one watcher job is expected for a complete IMEI registration.
        assertEquals(1, wizardWatchers().size());
    }

    @Test
    public void userExtrasWithoutAnActivationCodeClearTheRegistrationAndWatchNothing() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("InstallType", "2");
        extras.putString("MobileSiteUrl", "https://mdm.example.org");
        extras.putString("UserMail", "user@example.org");
        provision(extras);

        // The registration repository resets the stored data to manual registration.
        for (int i = 0; i < 40 && AppDataStore.INSTANCE.getEnrolmentType() != 0; i++) {
            // The reset runs apart from the test thread, so the test polls up to 40 times 100 ms,
            // about 4 seconds, before asserting.
            Thread.sleep(100);
        }
        assertEquals(0, AppDataStore.INSTANCE.getEnrolmentType());
        assertTrue(wizardWatchers().isEmpty());
    }

    @Test
    public void extrasWithoutAnInstallTypeClearTheRegistrationAndWatchNothing() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("MobileSiteUrl", "https://mdm.example.org");
        provision(extras);

        // Unlike the user case, the type is checked at once, without polling.
        assertEquals(0, AppDataStore.INSTANCE.getEnrolmentType());
        assertTrue(wizardWatchers().isEmpty());
    }
}
