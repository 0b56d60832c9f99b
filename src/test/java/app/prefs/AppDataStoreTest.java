/*
 * Checks that the parameter database keeps values when AppDataStore is initialised again. It also
 * checks that a database left at schema version 13 is upgraded on opening so the enrolment codes
 * can be stored and read.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataStoreTest {
    @Test
    public void aParameterSurvivesARestartOfTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        // initialize must come before any setter, since the setters write to the database it
        // opens.
        AppDataStore.INSTANCE.initialize(context);
        AppDataStore.INSTANCE.setMdmServerUrl("https://127.0.0.1:8443/mdm");
        AppDataStore.INSTANCE.setPoolingInterval(15);

        // A new start opens the parameter database again.
        AppDataStore.INSTANCE.initialize(context);
        // Read back from the database reopened by the second initialize, not from values held
        // before it.
        assertEquals("https://127.0.0.1:8443/mdm", AppDataStore.INSTANCE.getMdmServerUrl());
        assertEquals(15, AppDataStore.INSTANCE.getPoolingInterval());
    }

    @Test
    public void anUpgradedStoreKeepsTheEnrolmentSecurityCode() {
        Context context = RuntimeEnvironment.getApplication();
        // A store from before the enrolment parameters (version 13) is upgraded on opening.
        context.deleteDatabase("pushmanager");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pushmanager"), null);
        old.execSQL("CREATE TABLE parameters (id INTEGER PRIMARY KEY,name TEXT,value TEXT)");
        // Version 13 is below the store's current version, so the next initialize runs its upgrade
        // on this file.
        old.setVersion(13);
        old.close();

        AppDataStore.INSTANCE.initialize(context);
        AppDataStore.INSTANCE.setEnrolmentSecurityCode("2468");
        AppDataStore.INSTANCE.setEnrolmentActivationCode("1357");
        // Both codes are readable after the upgrade, so the upgrade added what the enrolment
        // parameters need.
        assertEquals("2468", AppDataStore.INSTANCE.getEnrolmentSecurityCode());
        assertEquals("1357", AppDataStore.INSTANCE.getEnrolmentActivationCode());
    }
}
