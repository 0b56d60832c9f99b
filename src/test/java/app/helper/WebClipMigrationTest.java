/*
 * Checks the one-time move of stored web clips when the agent's package is replaced. The clips are
 * saved to AppDataStore, then StartAtBootReceiver gets MY_PACKAGE_REPLACED twice. Afterwards there
 * must be exactly one dynamic shortcut, which points at the shortcut list, and both clips must
 * still be stored. The migration flag must be set and notification 41 must have been posted.
 * WorkManager is set up so that enqueued work never runs, so only the receiver's direct effects
 * are checked.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.prefs.AppDataStore;
import com.midevan.clientmdm.models.WebClipsList;
import com.midevan.clientmdm.old.receivers.StartAtBootReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web clips kept from before an update of the agent move, once, behind one launcher shortcut to
 * the shortcut list, and the user is told where they went.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClipMigrationTest {
    @After
    public void releaseWorkManager() {
        // WorkManager.initialize throws if an instance already exists, so the delegate is cleared
        // for the next test.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void afterAnUpdateTheStoredClipsAreReachedThroughTheShortcutList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared again here in case an earlier test left a delegate behind.
        WorkManagerImpl.setDelegate(null);
        // The executor drops every task, so nothing the receiver enqueues runs during the test.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(work -> { })
                .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        // The clip string holds two entries, which the size check below expects to survive the
        // migration.
        WebClipsList clips = new WebClipsList("Intranet|https://intranet.example.org;Mail|https://mail.example.org;", false);
        AppDataStore.INSTANCE.saveWebClips(clips);

        Intent updated = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);
        new StartAtBootReceiver().onReceive(app, updated);
        // A second delivery still leaves only one shortcut, showing the move happens once.
        new StartAtBootReceiver().onReceive(app, updated);

        List<String> targets = new ArrayList<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            targets.add(shortcut.getIntent().getDataString());
        }
        // Exactly one dynamic shortcut remains, and it targets the shortcut list rather than any
        // clip's URL.
        assertEquals(List.of("shortcutlist://"), targets);
        assertEquals(2, AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList().size());
        assertTrue(AppDataStore.INSTANCE.isWebclipsListMigrationDone());
        // The notification under id 41 is the one that tells the user where the clips went.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(41));
    }
}
