package com.midevan.clientmdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.prefs.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: Android creates the manifest's Application, which sets itself up. */
@RunWith(RobolectricTestRunner.class)
public class ClientMdmApplicationTest {
    @Test
    public void theApplicationIsInjectedAndOpensTheSettingsStore() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application class the manifest names, so this fails if the
        // manifest names another one.
        assertTrue(app instanceof ClientMdmApplication);
        // BaseMdmApplication injected it from the graph before its onCreate ran.
        assertNotNull(((ClientMdmApplication) app).getLogVerbose());

        // onCreate opened the store: its parameters are there, and one that is set is kept.
        assertEquals("", AppDataStore.INSTANCE.getGuid());
        AppDataStore.INSTANCE.setSupportMail("help@example.org");
        assertEquals("help@example.org", AppDataStore.INSTANCE.getSupportMail());
    }
}
