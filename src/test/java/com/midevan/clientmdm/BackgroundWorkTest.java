package com.midevan.clientmdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.data.ApnSetting;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.injection2.GraphApplication;
import app.prefs.AppDataStore;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/** The agent's background jobs, started as the system starts them: broadcasts, push messages, WorkManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GraphApplication.class, shadows = BackgroundWorkTest.ApnPolicyManager.class)
public class BackgroundWorkTest {
    /** The device policy manager's override APNs, which Robolectric's shadow doesn't keep. */
    @Implements(DevicePolicyManager.class)
    public static class ApnPolicyManager extends ShadowDevicePolicyManager {
        final List<ApnSetting> overrideApns = new ArrayList<>();
        boolean overrideApnsEnabled;

        @Implementation
        protected int addOverrideApn(ComponentName admin, ApnSetting apn) {
            overrideApns.add(apn);
            return overrideApns.size();
        }

        @Implementation
        protected List<ApnSetting> getOverrideApns(ComponentName admin) {
            return overrideApns;
        }

        @Implementation
        protected void setOverrideApnsEnabled(ComponentName admin, boolean enabled) {
            overrideApnsEnabled = enabled;
        }
    }

    private final ExecutorService workThread = Executors.newSingleThreadExecutor();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDataStore.INSTANCE.initialize(app);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(workThread).build());
    }

    /** Runs what the broadcast and the work it started have queued, until nothing is left. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            workThread.submit(() -> { }).get();
            Thread.sleep(20);
        }
    }

    @Test
    public void simReadyReappliesTheStoredApnThroughTheDeviceOwnerBackend() throws Exception {
        ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);
        ApnPolicyManager policyManager = Shadow.extract(app.getSystemService(DevicePolicyManager.class));
        policyManager.setActiveAdmin(admin);
        policyManager.setDeviceOwner(admin);
        AppDataStore.INSTANCE.setApnInstalledWithDo(true);
        AppDataStore.INSTANCE.setApnString("5|Corp|corp.apn||true||0|||||0||||||0|17");

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));
        settle();

        assertEquals(1, policyManager.overrideApns.size());
        assertEquals("corp.apn", policyManager.overrideApns.get(0).getApnName());
        assertEquals("Corp", policyManager.overrideApns.get(0).getEntryName());
        assertTrue(policyManager.overrideApnsEnabled);
    }
}
