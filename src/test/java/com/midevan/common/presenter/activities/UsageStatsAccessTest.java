/*
 * Checks that UsageStatsAccessActivity keeps asking until the usage-stats app-op is allowed.
 * Companion.start launches it, its dialog names the application, and the positive button opens the
 * usage-access settings screen for a result. A cancelled result while the mode is still ignored
 * leaves the activity open. Once the mode is set to allowed and a result comes back, the activity
 * finishes.
 */
package com.midevan.common.presenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midevan.clientmdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The usage-access prompt: asked until the user gives the access in the system screen. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatsAccessTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePromptOpensTheUsageAccessScreenAndClosesOnceTheAccessIsGiven() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED makes the activity see the access as not yet given.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        UsageStatsAccessActivity.Companion.start(app);
        // The started intent is taken from the application so the activity can be built from it
        // with its extras intact.
        Intent started = shadowOf(app).getNextStartedActivity();
        UsageStatsAccessActivity activity = Robolectric.buildActivity(UsageStatsAccessActivity.class, started).setup().get();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The label is loaded the same way the expected prompt text is formatted.
        String name = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        assertEquals(app.getString(R.string.usage_stats_access_request, name),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the click handler's start for a result run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.getAction());

        // A cancelled result while the mode is still ignored leaves the activity open.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the mode now MODE_ALLOWED, the returning result closes the activity.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
