/*
 * Keeps data plans, their notification actions and per-billing-cycle data consumption in a SQLite
 * file that ships as an app asset and is copied into the app's database directory. The read and
 * write methods on the nested Companion each open their own DataPlanDatabase, run raw SQL, close
 * it in a finally block, and log SQLException instead of throwing it. ensureDatabaseExists is
 * meant to run before them, so that the opened file is the copied one with its tables. Consumption
 * rows are matched by a cycle end date built from the stored reset day. saveDataConsumption turns
 * counter readings taken since reboot into cycle totals, using baselines kept in AppDataStore.
 */
package app.dataplan;

import app.helper.DataUsageHelper;
import app.core.AppLogger;
import app.prefs.AppDataStore;

import app.activesync.DataPlan;
import app.activesync.DataPlanAction;
import app.activesync.DataPlanConsumption;
import app.activesync.DataPlanModel;

import app.dataplan.type.NotificationType;
import app.dataplan.type.NetworkScope;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Tables come only from the asset file and the version 1 to 2 step is the only migration, so the
 * helper subclass adds little beyond opening the named file.
 */
public final class DataPlanDatabase extends SQLiteOpenHelper {

    /**
     * All Companion members are static, so callers can use them through the class or through this
     * instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Used only to pass to AppLogger during onUpgrade.
     */
    private Context context;

    public DataPlanDatabase(Context context) {
        // Opens the file that ensureDatabaseExists places in the database directory. If that copy did not
        // happen, SQLite creates an empty database and the table queries fail.
        super(context, Companion.DB_NAME, null, Companion.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Left empty because the schema comes from the asset copy, so nothing is built here for a
     * fresh file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * SQLiteOpenHelper calls this from getWritableDatabase when the file's user version is below
     * DATABASE_VERSION. Only a version 1 file is migrated: rows of data_consumption for the
     * current cycle are merged into one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            Cursor c = null;
            try {
                // Selects every row; it is used only to log the total count before and after each
                // delete.
                String     countSQL = "SELECT id, create_date, update_date, data_roaming, data_home, data_wifi, last_action_date, end_date FROM data_consumption;";
                StringBuilder querySql = new StringBuilder();
                querySql.append("SELECT id, create_date, update_date, data_roaming, data_home, data_wifi, last_action_date, end_date ");
                querySql.append("FROM data_consumption WHERE cast(end_date as integer) > ?;");
                // The bound value is the current time in milliseconds. The cast in the query
                // compares end_date as a number, so only rows whose cycle ends after now match.
                String[]   args  = new String[]{String.valueOf(Calendar.getInstance().getTime().getTime())};
                c = db.rawQuery(countSQL, null);
                AppLogger.logDebug(this.context, "Nb entries : " + c.getCount());
                // Closed before c is reassigned, so the counting cursor is not left open.
                c.close();

                c = db.rawQuery(querySql.toString(), args);

                // Zero or one matching row needs no merge, and the table is left as it is.
                if (c.getCount() > 1) {
                    AppLogger.logDebug(this.context, "DataPlanStats : More than 1 entries for current month => migrating");
                    // A value of 0 means no survivor has been picked yet, so the first row in
                    // cursor order is kept. The query has no ORDER BY, so which id survives
                    // depends on SQLite's row order. A row whose id is 0 would not count as
                    // picked.
                    int  idToKeep = 0;
                    long dataRoaming = 0, dataHome = 0, dataWifi = 0;
                    int  nbEntriesDeleted;
                    while (c.moveToNext()) {
                        if (idToKeep == 0) {
                            // Keep this entry
                            idToKeep = c.getInt(0);
                        } else {
                            // Delete this entry
                            AppLogger.logDebug(this.context, "DataPlanStats migration : delete id " + c.getInt(0));
                            // The row is deleted by id, but the byte counts read from this cursor
                            // row below are still added to the totals. For example, rows id 4
                            // (home 100) and id 7 (home 50): id 7 is deleted and id 4 ends with
                            // home 150.
                            nbEntriesDeleted = db.delete("data_consumption", "id = ?", new String[]{String.valueOf(c.getInt(0))});
                            AppLogger.logDebug(this.context, "Nb deleted entries : " + nbEntriesDeleted);

                            // A second cursor counts the rows only for logging, and c keeps its
                            // position.
                            Cursor c2 = db.rawQuery(countSQL, null);
                            AppLogger.logDebug(this.context, "Nb entries : " + c2.getCount());
                            c2.close();
                        }

                        // Need to cumulate values into all entries
                        dataRoaming += c.getLong(3);
                        dataHome += c.getLong(4);
                        dataWifi += c.getLong(5);
                    }

                    // The kept row receives the summed totals, and its end_date is moved to the
                    // next cycle date.
                    if (idToKeep != 0) {
                        AppLogger.logDebug(this.context, "DataPlanStats migration : update id " + idToKeep);
                        StringBuilder updateSql = new StringBuilder();
                        updateSql.append("UPDATE data_consumption ");
                        updateSql.append("SET data_roaming = ?, ");
                        updateSql.append("data_home = ?, ");
                        updateSql.append("data_wifi = ?, ");
                        updateSql.append("end_date = ? ");
                        updateSql.append("WHERE id = ?;");

                        String[] updateArgs = new String[5];
                        // getNextCycleDate gets the same reset day that saveDataConsumption uses.
                        // The stored end_date then equals the value that method matches with an
                        // exact end_date lookup.
                        Date     nextCycle  = DataUsageHelper.INSTANCE.getNextCycleDate(AppDataStore.INSTANCE.getDataPlanResetDay());
                        updateArgs[0] = String.valueOf(dataRoaming);
                        updateArgs[1] = String.valueOf(dataHome);
                        updateArgs[2] = String.valueOf(dataWifi);
                        updateArgs[3] = String.valueOf(nextCycle.getTime());
                        updateArgs[4] = String.valueOf(idToKeep);
                        db.execSQL(updateSql.toString(), updateArgs);
                    }
                }
            } catch (Exception e){
                // Any exception, including from the helper and AppDataStore calls, is only logged.
                // onUpgrade then returns normally and SQLiteOpenHelper still records version 2, so
                // the merge is not retried.
                AppLogger.logException(this.context, e);
            }
            finally {
                if (c != null) c.close();
            }
        }
    }

    public static final class Companion {
        /**
         * The same name serves as the asset name and as the file name under getDatabasePath, which
         * is where the constructor opens it.
         */
        private static final String DB_NAME = "pushmanager_data.sqlite";
        /**
         * A file at user version 1 goes through onUpgrade. A file reporting 0, which SQLite gives
         * for one that was never versioned, goes to the empty onCreate instead.
         */
        private static final int DATABASE_VERSION = 2;

        private Companion() {
        }

        // Create database
        private static void copyDatabaseFromAssets(Context pContext, boolean pRemoveFirst) {
            // The asset is written over whatever is at the database path. FileOutputStream
            // truncates an existing file, so the content is replaced even when pRemoveFirst is
            // false; passing true also deletes the old file first.
            try {
                // Get the database from the assets
                InputStream input = pContext.getAssets().open(DB_NAME);

                // Create the folders (if required); the copy goes where SQLiteOpenHelper opens it by name
                File dbFile = pContext.getDatabasePath(DB_NAME);
                // Creates the database directory, which may not exist yet on first run.
                dbFile.getParentFile().mkdirs();

                // Create the empty database
                if (pRemoveFirst && dbFile.exists()) {
                    dbFile.delete();
                }
                dbFile.createNewFile();

                OutputStream output = new FileOutputStream(dbFile);

                // Copy the file
                byte[] buffer = new byte[1024];
                int    read;
                // Each read fills up to 1024 bytes. The loop ends when read returns -1 at end of
                // stream, or 0.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                // Close the streams
                output.flush();
                output.close();
                input.close();
            } catch (IOException e) {
                // IOException is only logged, and the method returns nothing the caller can check.
                AppLogger.logDebug(pContext, "Error while creating DataPlan database : " + e.getMessage());
            }
        }

        // Replaces the database with the empty one from the assets
        public static void deleteDatabase(Context pContext) {
            // Passing true removes the existing file before the asset is written, so plans,
            // actions and consumption are all lost.
            copyDatabaseFromAssets(pContext, true);
        }

        // Ensure the database exists
        public static void ensureDatabaseExists(Context pContext) {
            // The copy runs only when no file is present, so the data saved there survives later
            // launches.
            File dbFile = pContext.getDatabasePath(DB_NAME);

            if (!dbFile.exists()) {
                copyDatabaseFromAssets(pContext, false);
            }
        }

        /**
         * Inserts each plan with its actions and returns false if any statement or the final close
         * fails. Statements run one by one with no transaction, so plans written before a failure
         * stay. Existing rows are not cleared here; removeDataPlans does that.
         */
        public static boolean saveDataPlans(Context pContext, DataPlanModel pDataPlanModel) {
            boolean ret = true;
            SQLiteDatabase db           = null;
            Cursor         c            = null;
            DataPlanDatabase dataPlanDatabase = null;

            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();

                StringBuilder querySql = new StringBuilder();
                querySql.append("INSERT INTO data_plan (");
                querySql.append("quota, ");
                querySql.append("type) ");
                querySql.append("VALUES (?, ?);");

                StringBuilder actionSql = new StringBuilder();
                actionSql.append("INSERT INTO data_plan_action (");
                actionSql.append("id_data_plan, ");
                actionSql.append("type, ");
                actionSql.append("threshold, ");
                actionSql.append("message, ");
                actionSql.append("display_interval) ");
                actionSql.append("VALUES (?, ?, ?, ?, ?);");

                // A model with no plans writes nothing and returns true.
                for (DataPlan dataPlan : pDataPlanModel.getDataPlans()) {
                    int                  quota   = dataPlan.getQuota();
                    NetworkScope         type    = dataPlan.getType();
                    List<DataPlanAction> actions = dataPlan.getActions();

                    // Create the data plan entry in database
                    String[] args = new String[]{String.valueOf(quota), String.valueOf(type.ordinal())};
                    db.execSQL(querySql.toString(), args);

                    // Select the data plan ID (for actions)
                    c = db.rawQuery("SELECT last_insert_rowid();", null);
                    int idDataPlan = 0;
                    if (c.getCount() > 0) {
                        while (c.moveToNext()) {
                            idDataPlan = c.getInt(0);
                        }
                    }

                    // Create the actions entries in database
                    if (idDataPlan > 0) {
                        for (DataPlanAction action : actions) {
                            NotificationType actionType = action.getType();
                            int threshold = action.getThreshold();
                            String message = action.getMessage();
                            int displayInterval = action.getDisplayInterval();
                            // A null message is bound as SQL NULL. getDataPlansWithActions reads
                            // it back as an empty string through COALESCE.
                            String[] queryArgs = new String[]{String.valueOf(idDataPlan), String.valueOf(actionType.ordinal()), String.valueOf(threshold), message, String.valueOf(displayInterval)};
                            db.execSQL(actionSql.toString(), queryArgs);
                        }
                    }
                }
            } catch (SQLException e) {
                // Only SQLException lands here; other runtime exceptions pass on to the caller
                // after the finally block.
                ret = false;
                AppLogger.logDebug(pContext, "DataPlan - Error while saving data plans : " + e.getMessage());
            } finally {
                // A failure while closing also turns the result into false.
                try {
                    if (c != null) c.close();
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    ret = false;
                    AppLogger.logDebug(pContext, "DataPlan - Error while saving data plans : " + e.getMessage());
                }
            }

            return ret;
        }

        /**
         * Takes byte counts measured since reboot for roaming, home and wifi, and updates or
         * creates the row for the current cycle. It returns the found row with its new totals. It
         * returns null when a new row was inserted or when an SQLException occurred, so callers
         * cannot tell those cases apart.
         */
        public static DataPlanConsumption saveDataConsumption(Context pContext, long pCurrentDataPlanRoaming, long pCurrentDataPlanHome, long pCurrentDataPlanWifi) {
            DataPlanConsumption dataPlanConsumption = null;
            SQLiteDatabase     db       = null;
            Cursor             c        = null;
            DataPlanDatabase     dataPlanDatabase = null;

            try {
                AppLogger.logDebug(pContext, "Roaming since reboot : " + pCurrentDataPlanRoaming);
                AppLogger.logDebug(pContext, "Home since reboot : " + pCurrentDataPlanHome);
                AppLogger.logDebug(pContext, "Wifi since reboot : " + pCurrentDataPlanWifi);

                String[] args      = new String[1];
                AppLogger.logDebug(pContext, "Base Tx : " + AppDataStore.INSTANCE.getDataPlanTxBase());
                AppLogger.logDebug(pContext, "Base Wifi : " + AppDataStore.INSTANCE.getDataPlanWifiBase());

                dataPlanDatabase = new DataPlanDatabase(pContext);
                db = dataPlanDatabase.getWritableDatabase();
                // This timestamp is the row key for the cycle. The exact-match lookup only finds
                // the row while getNextCycleDate returns the same millisecond value throughout a
                // cycle.
                Date endDate  = DataUsageHelper.INSTANCE.getNextCycleDate(AppDataStore.INSTANCE.getDataPlanResetDay());

                AppLogger.logDebug(pContext, "End date is : " + endDate);

                args[0] = String.valueOf(endDate.getTime());
                // LIMIT 1 makes the loop below run at most once.
                c = db.rawQuery("SELECT id, create_date, update_date, data_roaming, data_home, data_wifi, last_action_date, end_date FROM data_consumption WHERE end_date =  ? LIMIT 1;", args);

                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        // Constructor values are placeholders, and every column is set just below.
                        dataPlanConsumption = new DataPlanConsumption(0, 0L, 0L, 0L, 0L, 0L, 0.0, 0.0, 0xFF, null);
                        dataPlanConsumption.setIdData(c.getInt(0));
                        dataPlanConsumption.setCreateDate(c.getLong(1));
                        dataPlanConsumption.setUpdateDate(c.getLong(2));
                        dataPlanConsumption.setDataRoaming(c.getLong(3));
                        dataPlanConsumption.setDataHome(c.getLong(4));
                        dataPlanConsumption.setDataWifi(c.getLong(5));
                        dataPlanConsumption.setLastActionDate(c.getDouble(6));
                        dataPlanConsumption.setEndDate(c.getDouble(7));
                        AppLogger.logDebug(pContext, "Old Roaming in database : " + dataPlanConsumption.getDataRoaming());
                        AppLogger.logDebug(pContext, "Old Home in database : " + dataPlanConsumption.getDataHome());
                        AppLogger.logDebug(pContext, "Old Wifi in database : " + dataPlanConsumption.getDataWifi());
                    }
                }

                // An existing row means the cycle's first save has already happened, so the
                // baselines in AppDataStore hold the last reading taken.
                if (dataPlanConsumption != null) {
                    AppLogger.logDebug(pContext, "Updating existing data plan");
                    String[] queryArgs = new String[5];

                    // Only update_date and the three counters change; last_action_date and
                    // end_date are left as they are.
                    queryArgs[0] = String.valueOf(System.currentTimeMillis());

                    // Adds the growth since the previous reading, then stores this reading as the
                    // new baseline. Example: stored 1000, reading 300, base 200 gives 1100, and
                    // base becomes 300. A zero or negative reading skips both the sum and the
                    // baseline change.
                    if (pCurrentDataPlanRoaming > 0) {
                        long intermediateResult = dataPlanConsumption.getDataRoaming() + pCurrentDataPlanRoaming;
                        dataPlanConsumption.setDataRoaming(intermediateResult - AppDataStore.INSTANCE.getDataPlanTxBase());
                        AppDataStore.INSTANCE.setDataPlanTxBase(pCurrentDataPlanRoaming);
                    }

                    if (pCurrentDataPlanHome > 0) {
                        long intermediateResult = dataPlanConsumption.getDataHome() + pCurrentDataPlanHome;
                        dataPlanConsumption.setDataHome(intermediateResult - AppDataStore.INSTANCE.getDataPlanTxBase());
                        AppDataStore.INSTANCE.setDataPlanTxBase(pCurrentDataPlanHome);
                    }

                    // Wifi follows the same rule, with its own baseline from getDataPlanWifiBase.
                    if (pCurrentDataPlanWifi > 0) {
                        long intermediateResult = dataPlanConsumption.getDataWifi() + pCurrentDataPlanWifi;
                        dataPlanConsumption.setDataWifi(intermediateResult - AppDataStore.INSTANCE.getDataPlanWifiBase());
                        AppDataStore.INSTANCE.setDataPlanWifiBase(pCurrentDataPlanWifi);
                    }

                    // A negative total is written to the database as 0, but the returned object
                    // keeps the negative value.
                    if (dataPlanConsumption.getDataRoaming() >= 0) {
                        queryArgs[1] = String.valueOf(dataPlanConsumption.getDataRoaming());
                    } else {
                        queryArgs[1] = "0";
                    }
                    if (dataPlanConsumption.getDataHome() >= 0) {
                        queryArgs[2] = String.valueOf(dataPlanConsumption.getDataHome());
                    } else {
                        queryArgs[2] = "0";
                    }
                    if (dataPlanConsumption.getDataWifi() >= 0) {
                        queryArgs[3] = String.valueOf(dataPlanConsumption.getDataWifi());
                    } else {
                        queryArgs[3] = "0";
                    }
                    queryArgs[4] = String.valueOf(dataPlanConsumption.getIdData());

                    AppLogger.logDebug(pContext, "Roaming in database : " + queryArgs[1]);
                    AppLogger.logDebug(pContext, "Home in database : " + queryArgs[2]);
                    AppLogger.logDebug(pContext, "Wifi in database : " + queryArgs[3]);
                    // The id comes from the row read above, so exactly that cycle's row is
                    // updated.
                    db.execSQL("UPDATE data_consumption SET update_date = ?, data_roaming = ?, data_home = ?, data_wifi = ? WHERE id = ?;", queryArgs);
                } else {
                    AppLogger.logDebug(pContext, "Inserting new data plan");
                    String[] queryArgs = new String[7];

                    // create_date is the start of the current cycle, not the time of insertion.
                    // getDataConsumptions orders rows by it.
                    queryArgs[0] = String.valueOf(DataUsageHelper.INSTANCE.getCurrentCycleDate(AppDataStore.INSTANCE.getDataPlanResetDay()).getTime());
                    queryArgs[1] = String.valueOf(System.currentTimeMillis());

                    // The first row of a cycle stores the reading minus its baseline, clamped at
                    // 0. Example: reading 500, base 800 stores 0.
                    if (pCurrentDataPlanRoaming - AppDataStore.INSTANCE.getDataPlanTxBase() >= 0) {
                        queryArgs[2] = String.valueOf(pCurrentDataPlanRoaming - AppDataStore.INSTANCE.getDataPlanTxBase());
                    } else {
                        queryArgs[2] = "0";
                    }
                    if (pCurrentDataPlanHome - AppDataStore.INSTANCE.getDataPlanTxBase() >= 0) {
                        queryArgs[3] = String.valueOf(pCurrentDataPlanHome - AppDataStore.INSTANCE.getDataPlanTxBase());
                    } else {
                        queryArgs[3] = "0";
                    }
                    if (pCurrentDataPlanWifi - AppDataStore.INSTANCE.getDataPlanWifiBase() >= 0) {
                        queryArgs[4] = String.valueOf(pCurrentDataPlanWifi - AppDataStore.INSTANCE.getDataPlanWifiBase());
                    } else {
                        queryArgs[4] = "0";
                    }
                    // last_action_date starts at 0, so no action has been recorded yet for this
                    // cycle.
                    queryArgs[5] = "0";
                    // The same end date used for the lookup is stored here, so the next call in
                    // this cycle takes the update branch.
                    queryArgs[6] = String.valueOf(endDate.getTime());

                    AppLogger.logDebug(pContext, "New Roaming in database : " + queryArgs[2]);
                    AppLogger.logDebug(pContext, "New Home in database : " + queryArgs[3]);
                    AppLogger.logDebug(pContext, "New Wifi in database : " + queryArgs[4]);
                    // The counters are re-baselined before the insert (the plan itself stays, as
                    // ConfigureDataPlan set it). If the insert then fails, this is not undone.
                    DataUsageHelper.INSTANCE.saveTrafficCounters(pContext);
                    db.execSQL("INSERT OR REPLACE INTO data_consumption (" +
                               "create_date, " +
                               "update_date, " +
                               "data_roaming, " +
                               "data_home, " +
                               "data_wifi, " +
                               "last_action_date, " +
                               "end_date) VALUES (?, ?, ?, ?, ?, ?, ?);", queryArgs);
                    // 15638400000 ms is 181 days. Old rows are pruned only when a new cycle row is
                    // inserted.
                    long monthAgo = System.currentTimeMillis() - 15638400000L; // 6 months
                    db.execSQL("DELETE FROM data_consumption WHERE create_date < ?;", new String[]{String.valueOf(monthAgo)});
                }
            } catch (SQLException e) {
                // On error the method returns null, the same result as after an insert.
                AppLogger.logDebug(pContext, "DataPlan - Error while saving data plan : " + e.getMessage());
                dataPlanConsumption = null;
            } finally {
                try {
                    if (c != null) c.close();
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    AppLogger.logDebug(pContext, "DataPlan - Error while saving data plan : " + e.getMessage());
                    dataPlanConsumption = null;
                }
            }

            return dataPlanConsumption;
        }

        /**
         * Returns up to two rows with the newest create_date first: index 0 is the latest cycle
         * and index 1 the one before it. Returns null when the table is empty or the query fails.
         */
        public static ArrayList<DataPlanConsumption> getDataConsumptions(Context pContext) {

            ArrayList<DataPlanConsumption> ret = null;
            SQLiteDatabase     db       = null;
            Cursor             c        = null;
            DataPlanDatabase     dataPlanDatabase = null;

            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();
                // The date columns are read with getLong here, while saveDataConsumption reads the
                // same columns with getDouble.
                c = db.rawQuery("SELECT id, create_date, update_date, data_roaming, data_home, data_wifi, last_action_date, end_date FROM data_consumption ORDER BY create_date DESC LIMIT 2;", null);

                if (c.getCount() > 0) {
                    ret = new ArrayList<>();
                    // i only tells the first row from the second; both branches build the object
                    // the same way.
                    int i = 0;
                    while (c.moveToNext()) {
                        // Get current month consumption
                        if (i == 0) {
                            DataPlanConsumption dataPlanDataConsumption = new DataPlanConsumption(0, 0L, 0L, 0L, 0L, 0L, 0.0, 0.0, 0xFF, null);
                            dataPlanDataConsumption.setIdData(c.getInt(0));
                            dataPlanDataConsumption.setCreateDate(c.getLong(1));
                            dataPlanDataConsumption.setUpdateDate(c.getLong(2));
                            dataPlanDataConsumption.setDataRoaming(c.getLong(3));
                            dataPlanDataConsumption.setDataHome(c.getLong(4));
                            dataPlanDataConsumption.setDataWifi(c.getLong(5));
                            dataPlanDataConsumption.setLastActionDate(c.getLong(6));
                            dataPlanDataConsumption.setEndDate(c.getLong(7));
                            ret.add(dataPlanDataConsumption);
                        }
                        // And also previous month consumption
                        else {
                            DataPlanConsumption dataPlanDataConsumption = new DataPlanConsumption(0, 0L, 0L, 0L, 0L, 0L, 0.0, 0.0, 0xFF, null);
                            dataPlanDataConsumption.setIdData(c.getInt(0));
                            dataPlanDataConsumption.setCreateDate(c.getLong(1));
                            dataPlanDataConsumption.setUpdateDate(c.getLong(2));
                            dataPlanDataConsumption.setDataRoaming(c.getLong(3));
                            dataPlanDataConsumption.setDataHome(c.getLong(4));
                            dataPlanDataConsumption.setDataWifi(c.getLong(5));
                            dataPlanDataConsumption.setLastActionDate(c.getLong(6));
                            dataPlanDataConsumption.setEndDate(c.getLong(7));
                            ret.add(dataPlanDataConsumption);
                        }
                        i++;
                    }
                }
            } catch (SQLException e) {
                AppLogger.logDebug(pContext, "DataPlan - Error while getting data plan : " + e.getMessage());
            } finally {
                try {
                    if (c != null) c.close();
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    AppLogger.logDebug(pContext, "DataPlan - Error while getting data plan : " + e.getMessage());
                }
            }

            return ret;
        }

        /**
         * Loads every plan, then appends each plan's actions to the list returned by getActions,
         * ordered by threshold from highest to lowest. Returns null when there are no plans or the
         * first query fails.
         */
        public static ArrayList<DataPlan> getDataPlansWithActions(Context pContext) {
            ArrayList<DataPlan> ret = null;
            SQLiteDatabase     db       = null;
            Cursor             c        = null;
            DataPlanDatabase    dataPlanDatabase = null;

            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();
                // Runs before the action queries, since they need each plan's id.
                c = db.rawQuery("SELECT id, quota, type FROM data_plan;", null);

                if (c.getCount() > 0) {
                    ret = new ArrayList<>();
                    while (c.moveToNext()) {
                        DataPlan dataPlan = new DataPlan(0, 0, null, null, 0xF, null);
                        dataPlan.setDataPlanId(c.getInt(0));
                        dataPlan.setQuota(c.getInt(1));
                        int type = c.getInt(2);
                        // A type ordinal that matches none of the three scopes leaves the type as
                        // the constructor set it.
                        if (type == NetworkScope.Roaming.ordinal()) {
                            dataPlan.setType(NetworkScope.Roaming);
                        } else if (type == NetworkScope.Global.ordinal()) {
                            dataPlan.setType(NetworkScope.Global);
                        } else if (type == NetworkScope.Wifi.ordinal()) {
                            dataPlan.setType(NetworkScope.Wifi);
                        }

                        ret.add(dataPlan);
                    }
                }

                // Closed here because c is reused for the per-plan action queries below.
                c.close();

                if (ret != null && !ret.isEmpty()) {
                    StringBuilder querySql = new StringBuilder();
                    querySql.append("SELECT ");
                    querySql.append("id, ");
                    querySql.append("type, ");
                    querySql.append("threshold, ");
                    // NULL messages come back as an empty string, so getString never returns null
                    // for this column.
                    querySql.append("COALESCE(message, ''), ");
                    querySql.append("display_interval ");
                    querySql.append("FROM data_plan_action ");
                    querySql.append("WHERE id_data_plan = ? ");
                    // Highest threshold first, so callers walking the list meet the largest
                    // threshold before smaller ones.
                    querySql.append("ORDER BY threshold DESC;");

                    for (DataPlan dataPlan : ret) {
                        String[] args   = new String[1];
                        int idData = dataPlan.getDataPlanId();
                        List<DataPlanAction> actions = dataPlan.getActions();
                        args[0] = String.valueOf(idData);
                        c = db.rawQuery(querySql.toString(), args);

                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                // Constructor values are placeholders that the columns below
                                // replace.
                                DataPlanAction action = new DataPlanAction(0, null, 0, null, 0, 0x1F, null);
                                action.setActionId(c.getInt(0));
                                int actionType = c.getInt(1);
                                // Only Notification is mapped back from its ordinal; any other
                                // stored value leaves the type as constructed.
                                if (actionType == NotificationType.Notification.ordinal()) {
                                    action.setType(NotificationType.Notification);
                                }

                                action.setThreshold(c.getInt(2));
                                action.setMessage(c.getString(3));
                                action.setDisplayInterval(c.getInt(4));

                                actions.add(action);
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                AppLogger.logDebug(pContext, "DataPlan - Error while getting data plans : " + e.getMessage());
            } finally {
                try {
                    if (c != null) c.close();
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    AppLogger.logDebug(pContext, "DataPlan - Error while getting data plans : " + e.getMessage());
                }
            }

            return ret;
        }

        /**
         * Stamps last_action_date with the current time on the row whose id the given object
         * holds. Errors are only logged.
         */
        public static void updateDataPlanActionDate(Context pContext, DataPlanConsumption pDataPlanConsumption) {
            SQLiteDatabase     db       = null;
            DataPlanDatabase     dataPlanDatabase = null;

            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();
                // An id that matches no row changes nothing and raises no error.
                db.execSQL("UPDATE data_consumption SET last_action_date = ? WHERE id = ?;", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(pDataPlanConsumption.getIdData())});
            } catch (SQLException e) {
                AppLogger.logDebug(pContext, "DataPlan - Error while updating data plan action date : " + e.getMessage());
            } finally {
                try {
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    AppLogger.logDebug(pContext, "DataPlan - Error while updating data plan action date : " + e.getMessage());
                }
            }
        }

        /**
         * Deletes every plan and every action, while consumption rows stay. Returns false on
         * failure, after replacing the whole file from assets.
         */
        public static boolean removeDataPlans(Context pContext) {
            boolean ret = true;
            SQLiteDatabase db              = null;
            DataPlanDatabase    dataPlanDatabase = null;
            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();
                // Plans are deleted before actions. If the second statement fails, the plans are
                // already gone when the file is replaced.
                db.execSQL("DELETE FROM data_plan;");
                db.execSQL("DELETE FROM data_plan_action;");
            } catch (SQLException e) {
                // Replacing the file on failure also discards data_consumption rows, not only
                // plans.
                ret = false;
                AppLogger.logDebug(pContext, "DataPlan - Error while removing data plans : " + e.getMessage());

                // Delete database and copy the empty one
                copyDatabaseFromAssets(pContext, true);
            } finally {
                try {
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    ret = false;
                    AppLogger.logDebug(pContext, "DataPlan - Error while removing data plans : " + e.getMessage());

                    // Delete database and copy the empty one
                    copyDatabaseFromAssets(pContext, true);
                }
            }

            return ret;
        }

        /**
         * Deletes all consumption rows and keeps plans and actions. The next saveDataConsumption
         * call will insert a fresh row for the cycle.
         */
        public static boolean resetDataConsumption(Context pContext) {
            boolean ret = true;
            SQLiteDatabase db              = null;
            DataPlanDatabase    dataPlanDatabase = null;

            try {
                dataPlanDatabase = new DataPlanDatabase(pContext);

                db = dataPlanDatabase.getWritableDatabase();
                // The AppDataStore baselines are not touched here, so the first row after the
                // reset is measured against the existing baselines.
                db.execSQL("DELETE FROM data_consumption;");
            } catch (SQLException e) {
                // On failure the file is replaced from assets, so plans and actions are lost as
                // well.
                ret = false;
                AppLogger.logDebug(pContext, "DataPlan - Error while resetting data plan : " + e.getMessage());

                // Delete database and copy the empty one
                copyDatabaseFromAssets(pContext, true);
            } finally {
                try {
                    if (dataPlanDatabase != null) dataPlanDatabase.close();
                } catch (Exception e) {
                    ret = false;
                    AppLogger.logDebug(pContext, "DataPlan - Error while resetting data plan : " + e.getMessage());

                    // Delete database and copy the empty one
                    copyDatabaseFromAssets(pContext, true);
                }
            }

            return ret;
        }
    }
}
