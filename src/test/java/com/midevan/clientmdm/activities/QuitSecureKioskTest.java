package com.midevan.clientmdm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;


import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secure Kiosk, the companion app, opens QuitSecureKiosk to have kiosk mode quit. */
@RunWith(RobolectricTestRunner.class)
public class QuitSecureKioskTest {
    @After
    public void releaseWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theCompanionAppsQuitRequestIsHandedToTheQuitWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The work is queued, not run: this executor runs nothing.
        // A WorkManager of this test's own, not the one an earlier test left in the process.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                new Configuration.Builder().setExecutor(work -> { }).setTaskExecutor(Executors.newSingleThreadExecutor()).build()));
        Intent intent = new Intent().setClassName(app.getPackageName(), QuitSecureKiosk.class.getName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertTrue(target.activityInfo.exported);

        QuitSecureKiosk activity = Robolectric.buildActivity(QuitSecureKiosk.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertNotNull(activity.getLog());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SecureKioskQuitWorker").get();
        assertEquals(1, work.size());
    }
}
