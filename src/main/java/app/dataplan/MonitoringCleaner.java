/*
 * Stores network alerts in one SQLite table and returns them in the order they were written.
 * recordUsageAlert inserts one row, getNetworkAlerts reads every row back as NetworkAlert objects,
 * and clean deletes them all. Each method opens the database through the helper and closes it in
 * try-with-resources. Any exception, including one raised while opening, is logged with the
 * context and not rethrown, so a failed read returns whatever alerts were gathered before the
 * failure, possibly none.
 */
package app.dataplan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.activesync.NetworkAlert;
import app.core.AppLogger;
import kotlin.jvm.internal.Intrinsics;

/**
 * The network alerts raised by the network monitoring (a SIM on a network type that is not
 * allowed), kept until the device is unenrolled.
 */
public final class MonitoringCleaner extends SQLiteOpenHelper {
    private final Context context;

    public MonitoringCleaner(Context context) {
        super(context, "pushmanagerMonitoring", (SQLiteDatabase.CursorFactory) null, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id is never read back; it only gives getNetworkAlerts the insertion
        // order to sort by.
        db.execSQL("CREATE TABLE networkAlerts (id INTEGER PRIMARY KEY AUTOINCREMENT,date INTEGER,slot INTEGER,networkType TEXT,networkName TEXT,imsi TEXT,alertDate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records an alert for the SIM in the given slot, dated now.
     */
    public final void recordUsageAlert(String networkType, String networkName, int slot, String imsi) {
        // Both date and alertDate get this one timestamp, in milliseconds since the epoch.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("date", now);
        values.put("slot", slot);
        // Null texts are stored as empty strings, so rows written here read back "" instead of
        // null in these three columns.
        values.put("networkType", networkType != null ? networkType : "");
        values.put("networkName", networkName != null ? networkName : "");
        values.put("imsi", imsi != null ? imsi : "");
        values.put("alertDate", now);
        // Closing the database right after the insert is what try-with-resources does here; if the
        // insert fails the alert is logged and lost.
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("networkAlerts", null, values);
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        }
    }

    public final List<NetworkAlert> getNetworkAlerts() {
        List<NetworkAlert> alerts = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query("networkAlerts", new String[]{"date", "slot", "networkType", "networkName", "imsi", "alertDate"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                alerts.add(new NetworkAlert(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getLong(5)));
            }
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        }
        return alerts;
    }

    /**
     * Removes every alert.
     */
    public final void clean() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause removes every row and leaves the table in place.
            db.delete("networkAlerts", null, null);
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        }
    }
}
