/*
 * Exercises two of the agent's stores under Robolectric. The command queue is checked to be first
 * in, first out: findNextCommand gives the oldest entry, deleteCurrent removes it, and after
 * deleteAll it returns null. The data-plan store keeps its counter bases and reset day in
 * AppDataStore. It is checked to build one consumption row from two saves, keep the reset day, and
 * return null after a reset.
 */
package app.dataplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.activesync.DataPlanConsumption;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.data.dto.entities.CommandEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentDatabasesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queuedCommandsComeBackInOrderAndCanBeRemoved() {
        // Two commands inserted in order; the first one inserted must come back first.
        CommandDatabase queue = new CommandDatabase(context);
        queue.insertCommand("<first/>");
        queue.insertCommand("<second/>");

        CommandEntity next = queue.findNextCommand();
        assertEquals("<first/>", next.getCommandText());
        // Removes the command that findNextCommand just returned, so the next call moves on to the
        // second.
        queue.deleteCurrent();
        assertEquals("<second/>", queue.findNextCommand().getCommandText());
        queue.deleteAll();
        assertNull(queue.findNextCommand());
    }

    @Test
    public void aDataPlanConsumptionIsSavedAndReset() {
        // AppDataStore is initialised with the context before any of its setters below are used.
        AppDataStore.INSTANCE.initialize(context);
        DataPlanDatabase.Companion.ensureDatabaseExists(context);
        // Zero bases and a reset day of 1 give the first save a known starting point.
        AppDataStore.INSTANCE.setDataPlanTxBase(0L);
        AppDataStore.INSTANCE.setDataPlanWifiBase(0L);
        AppDataStore.INSTANCE.setDataPlanResetDay(1);

        // The first save opens the cycle's row and counts from the device's counters then; the
        // next one adds what they grew by, and the plan stays configured.
        DataPlanDatabase.Companion.saveDataConsumption(context, 0L, 1000L, 500L);
        long mobileBase = AppDataStore.INSTANCE.getDataPlanTxBase();
        long wifiBase = AppDataStore.INSTANCE.getDataPlanWifiBase();
        // Worked example: the first save passes 1000 mobile and 500 wifi. This one adds 300 and
        // 200 on top of whatever bases the first save stored, so the single row must read 1300 and
        // 700.
        DataPlanDatabase.Companion.saveDataConsumption(context, 0L, mobileBase + 300L, wifiBase + 200L);
        assertEquals(1, AppDataStore.INSTANCE.getDataPlanResetDay());
        List<DataPlanConsumption> consumptions = DataPlanDatabase.Companion.getDataConsumptions(context);
        // Both saves fall in one cycle, so they accumulate in one row rather than adding a second.
        assertEquals(1, consumptions.size());
        assertEquals(1300L, consumptions.get(0).getDataHome());
        assertEquals(700L, consumptions.get(0).getDataWifi());

        DataPlanDatabase.Companion.resetDataConsumption(context);
        // After a reset the store returns null, not an empty list.
        assertNull(DataPlanDatabase.Companion.getDataConsumptions(context));
    }
}
