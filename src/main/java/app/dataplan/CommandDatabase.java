/*
 * Keeps a first-in, first-out queue of command strings in a local SQLite table, with each row
 * stamped with the time it was added. insertCommand adds rows. findNextCommand reads the row with
 * the lowest id and remembers that id in commandId. deleteCurrent then removes that remembered
 * row, so a caller must call findNextCommand first. Each public method opens and closes its own
 * connection, and it logs any exception and swallows it instead of throwing.
 */
package app.dataplan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CommandEntity;

public final class CommandDatabase extends SQLiteOpenHelper {
    public static final Companion companion = new Companion(null);
    // id of the command last returned by findNextCommand, used by deleteCurrent
    private int commandId;
    private final Context context;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CommandDatabase(Context context) {
        // Schema version 2: raising this number makes SQLiteOpenHelper run onUpgrade on databases
        // that already exist.
        super(context, "pushmanagerCommands", (SQLiteDatabase.CursorFactory) null, 2);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        try {
            AppLogger.logDebug(this.context, "Command DB - Creation");
            // A failure here is only logged, so a missing table shows up later as logged
            // exceptions in the other methods.
            db.execSQL("CREATE TABLE commands (id INTEGER PRIMARY KEY AUTOINCREMENT,commandText TEXT,creationDate INTEGER)");
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        AppLogger.logDebug(this.context, "Command DB - Migrate from version " + oldVersion + " to version " + newVersion);
        // Version 1 tables had no creationDate column. Old rows get the time of the upgrade as
        // their default, so an upgrade at 1700000000000 ms stamps every old row with that value.
        if (oldVersion < 2) {
            StringBuilder sb = new StringBuilder("ALTER TABLE commands ADD COLUMN creationDate INTEGER DEFAULT ");
            sb.append(System.currentTimeMillis());
            db.execSQL(sb.toString());
        }
    }

    private final SQLiteDatabase openDatabase(boolean write) {
        SQLiteDatabase database;
        if (write) {
            database = getWritableDatabase();
        } else {
            database = getReadableDatabase();
        }
        // A null result throws here, and the caller's catch block logs it.
        Intrinsics.checkNotNull(database);
        return database;
    }

    private final void closeDatabase(SQLiteDatabase database) {
        // The null check lets finally blocks call this even when opening the database failed.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final void deleteAll() {
        AppLogger.logDebug(this.context, "Command DB - Delete all");
        SQLiteDatabase database = null;
        try {
            database = openDatabase(true);
            database.delete("commands", (String) null, (String[]) null);
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        } finally {
            closeDatabase(database);
        }
    }

    public final void deleteCurrent() {
        AppLogger.logDebug(this.context, "Command DB - Delete current (id=" + this.commandId + ")");
        SQLiteDatabase database = null;
        try {
            database = openDatabase(true);
            // This uses whatever id findNextCommand last stored. Before any match it is 0, which
            // AUTOINCREMENT never assigns, so nothing is deleted. A second call after a successful
            // delete also removes nothing.
            database.delete("commands", "id = ?", new String[]{String.valueOf(this.commandId)});
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        } finally {
            closeDatabase(database);
        }
    }

    public final CommandEntity findNextCommand() {
        AppLogger.logDebug(this.context, "Command DB - Find next to process");
        SQLiteDatabase database = null;
        CommandEntity commandEntity = null;
        try {
            database = openDatabase(false);
            // Sorting by id with limit 1 returns the oldest insert, because AUTOINCREMENT ids only
            // grow.
            Cursor cursor = database.query("commands", new String[]{"id", "commandText", "creationDate"}, (String) null, (String[]) null, (String) null, (String) null, "id", "1");
            Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
            if (cursor.moveToFirst()) {
                // commandId changes only when a row exists. On an empty table it keeps its
                // previous value and the method returns null.
                this.commandId = cursor.getInt(0);
                String string = cursor.getString(1);
                long j = cursor.getLong(2);
                // A null commandText throws after commandId is already set, so the method returns
                // null while deleteCurrent would still remove that row.
                Intrinsics.checkNotNull(string);
                commandEntity = new CommandEntity(string, j);
            }
            cursor.close();
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        } finally {
            closeDatabase(database);
        }
        return commandEntity;
    }

    public final void insertCommand(String commandText) {
        Intrinsics.checkNotNullParameter(commandText, "commandText");
        AppLogger.logDebug(this.context, "Command DB - Insert " + commandText);
        SQLiteDatabase database = null;
        try {
            database = openDatabase(true);
            // creationDate holds milliseconds since the epoch, in the same unit as the default set
            // in onUpgrade.
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put("commandText", commandText);
            contentValues.put("creationDate", Long.valueOf(currentTimeMillis));
            database.insert("commands", (String) null, contentValues);
        } catch (Exception e) {
            AppLogger.logException(this.context, e);
        } finally {
            closeDatabase(database);
        }
    }
}
