/*
 * Implements the download request database on Room with one table, download_requests_table, keyed
 * by remoteUri at schema version 2. createOpenDelegate supplies the callbacks that create, drop
 * and check that table. onOpen then calls initInternal to start invalidation tracking.
 * downloadRequestDao returns a single DownloadRequestDaoImpl, created lazily around this database.
 * Files at version 1 depend on the migration from DownloadRequestDatabase to reach the layout
 * validated here.
 */
package com.midevan.clientmdm.data.databases;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.room.RoomOpenDelegate;

import app.catalog.dao.DownloadRequestDao;
import app.catalog.dao.DownloadRequestDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DownloadRequestDatabase_Impl extends DownloadRequestDatabase {

    // DAO is created on first access
    private final Lazy lazyDownloadRequestDao;

    public DownloadRequestDatabase_Impl() {
        // The DAO is built on the first getValue call, after construction has finished.
        // LazyKt.lazy without a mode synchronizes that first call, so concurrent callers still get
        // one instance.
        lazyDownloadRequestDao = LazyKt.lazy(() -> createDownloadRequestDao(this));
    }

    private static final DownloadRequestDaoImpl createDownloadRequestDao(DownloadRequestDatabase_Impl downloadRequestDatabase_Impl) {
        return new DownloadRequestDaoImpl(downloadRequestDatabase_Impl);
    }

    /**
     * Starts invalidation tracking on the given connection; called from onOpen whenever the
     * database opens.
     */
    public static final void initInternal(DownloadRequestDatabase_Impl downloadRequestDatabase_Impl, SQLiteConnection connection) {
        downloadRequestDatabase_Impl.internalInitInvalidationTracker(connection);
    }

    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        // An empty set, since this database declares no auto-migration specs.
        return new LinkedHashSet();
    }

    @Override
    protected Map getRequiredTypeConverterClasses() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Reports which type converter classes DownloadRequestDaoImpl needs, keyed by the DAO's
        // Kotlin class, so missing converters are caught when the database is built.
        linkedHashMap.put(Reflection.getOrCreateKotlinClass(DownloadRequestDao.class), DownloadRequestDaoImpl.Companion.getRequiredConverters());
        return linkedHashMap;
    }

    @Override
    public DownloadRequestDao downloadRequestDao() {
        // The cast is needed because the Lazy is raw; the first call triggers
        // createDownloadRequestDao.
        return (DownloadRequestDao) this.lazyDownloadRequestDao.getValue();
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 2 must match the version the migration moves to; the first hash has to equal the
        // value stored in room_master_table by createAllTables for the schema to count as
        // unchanged.
        return new RoomOpenDelegate(2, "71dab4b41c902955d73f57a3fce9e060", "319b035e321e92cdc0fa62c27e8bf2d8") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // The column order here differs from the one the version 2 migration builds;
                // validation keys columns by name in a map rather than by position.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `download_requests_table` (`remoteUri` TEXT NOT NULL, `downloadMethod` TEXT NOT NULL, `downloadId` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `attempts` INTEGER NOT NULL, PRIMARY KEY(`remoteUri`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with id 42 stores the identity hash; INSERT OR REPLACE overwrites
                // it rather than adding a duplicate.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71dab4b41c902955d73f57a3fce9e060')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Drops only the entity table; room_master_table stays.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `download_requests_table`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs on every open, after creation or migration alike, so change tracking for
                // DAO queries is active from the start.
                DownloadRequestDatabase_Impl.initInternal(DownloadRequestDatabase_Impl.this, connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs before the migration steps alter any table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Arguments: name, type affinity, not-null, primary key position (1 for remoteUri,
                // 0 for the rest, so it is the only key column) and no default value.
                linkedHashMap.put("remoteUri", new TableInfo.Column("remoteUri", "TEXT", true, 1, null, 1));
                linkedHashMap.put("downloadMethod", new TableInfo.Column("downloadMethod", "TEXT", true, 0, null, 1));
                linkedHashMap.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, 1));
                linkedHashMap.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 0, null, 1));
                linkedHashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                linkedHashMap.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                // attempts must be a NOT NULL INTEGER, which matches the Integer.MAX_VALUE that
                // migrated rows receive.
                linkedHashMap.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, 1));
                // The expected table lists no foreign keys and no indices.
                TableInfo expectedTable = new TableInfo("download_requests_table", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
                TableInfo foundTable = TableInfo.Companion.read(connection, "download_requests_table");
                // A mismatch returns both the expected and found descriptions, making a broken
                // migration easy to diagnose.
                if (!expectedTable.equals(foundTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "download_requests_table(com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity).\n Expected:\n" + expectedTable + "\n Found:\n" + foundTable);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // false because download_requests_table has no foreign keys to handle while clearing.
        performClear(false, "download_requests_table");
    }

    @Override
    public List createAutoMigrations(Map autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return new ArrayList();
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered; only download_requests_table is observed.
        return new androidx.room.InvalidationTracker(this, new LinkedHashMap(), new LinkedHashMap(), "download_requests_table");
    }
}
