/*
 * Gets the lock and wipe objects from the Hilt graph through EntryPoints and checks which admin
 * state each needs. Locking fails with Failure.NotAdmin until the admin is active, and then locks
 * the keyguard. Checking a wipe fails with Failure.UnsupportedSdk for a plain active admin and
 * succeeds once the same component is device owner. failure() unwraps an Outcome.Error so tests
 * can check the Failure subtype.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import app.devicepolicy.SecurityRepository;
import app.result.Failure;
import app.result.Outcome;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import dagger.hilt.EntryPoints;
import injection.LockEntryPoint;
import injection.WipeComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lock and wipe through the layers the graph builds: device owner over device admin. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLayersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);

    private static Failure failure(Outcome outcome) {
        // Casts without a check: a Success outcome here throws ClassCastException, which fails the
        // test.
        return ((Outcome.Error) outcome).getError();
    }

    @Test
    public void theScreenIsLockedOnlyByAnActiveAdmin() {
        LockEntryPoint entryPoint = EntryPoints.get(app, LockEntryPoint.class);
        assertTrue(failure(entryPoint.getLockDevice().lock()) instanceof Failure.NotAdmin);
        // The refused lock leaves the keyguard unlocked.
        assertFalse(app.getSystemService(KeyguardManager.class).isDeviceLocked());

        shadowOf(dpm).setActiveAdmin(admin);
        assertTrue(entryPoint.getLockDevice().lock() instanceof Outcome.Success);
        // A successful lock shows as a locked keyguard.
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
    }

    @Test
    public void onAndroid14OnlyTheDeviceOwnerMayWipe() {
        shadowOf(dpm).setActiveAdmin(admin);
        SecurityRepository wipeManager = EntryPoints.get(app, WipeComponent.class).getWipeManager();
        // With only an active admin, the same call that succeeds for a device owner below is
        // refused as UnsupportedSdk.
        assertTrue(failure(wipeManager.verifySecurity(null, true, false)) instanceof Failure.UnsupportedSdk);

        shadowOf(dpm).setDeviceOwner(admin);
        assertTrue(wipeManager.verifySecurity(null, true, false) instanceof Outcome.Success);
    }
}
