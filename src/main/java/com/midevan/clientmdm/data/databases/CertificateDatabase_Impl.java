/*
 * Implements the certificate database on Room with a single table, certificates_table, keyed by
 * certificate name. Room asks createOpenDelegate for the callbacks that create, drop and validate
 * that table and that run on open. onOpen hands the connection to initInternal so invalidation
 * tracking starts. The DAO is one CertificateDao_Impl, built lazily around this database and
 * returned by getCertificateDao. The schema is version 1 with no auto-migrations, so clearing and
 * invalidation tracking cover just certificates_table.
 */
package com.midevan.clientmdm.data.databases;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.room.RoomOpenDelegate;

import app.catalog.dao.CertificateDao;
import app.catalog.dao.CertificateDao_Impl;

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

public final class CertificateDatabase_Impl extends CertificateDatabase {

    // DAO is created on first access
    private final Lazy lazyCertificateDao;

    public CertificateDatabase_Impl() {
        // The lambda captures this, so the DAO is built only on the first getValue call, when the
        // database is fully constructed. LazyKt.lazy without a mode is synchronized, so concurrent
        // first calls still share one DAO instance.
        lazyCertificateDao = LazyKt.lazy(() -> createCertificateDao(this));
    }

    private static final CertificateDao_Impl createCertificateDao(CertificateDatabase_Impl certificateDatabase_Impl) {
        return new CertificateDao_Impl(certificateDatabase_Impl);
    }

    /**
     * Starts invalidation tracking for the given connection; the open delegate calls this from
     * onOpen each time the database opens.
     */
    public static final void initInternal(CertificateDatabase_Impl certificateDatabase_Impl, SQLiteConnection connection) {
        certificateDatabase_Impl.internalInitInvalidationTracker(connection);
    }

    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        // An empty set: no auto-migration spec classes have to be supplied when the database is
        // built.
        return new LinkedHashSet();
    }

    @Override
    protected Map getRequiredTypeConverterClasses() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Maps the DAO's Kotlin class to the converter classes its implementation reports needing,
        // so Room can check at build time that each required type converter was supplied.
        linkedHashMap.put(Reflection.getOrCreateKotlinClass(CertificateDao.class), CertificateDao_Impl.Companion.getRequiredConverters());
        return linkedHashMap;
    }

    @Override
    public CertificateDao getCertificateDao() {
        // The cast is needed because the Lazy field is raw; the first call here triggers
        // createCertificateDao.
        return (CertificateDao) this.lazyCertificateDao.getValue();
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 plus two hashes; the first must equal the value written into
        // room_master_table by createAllTables, otherwise the stored schema looks changed on the
        // next open.
        return new RoomOpenDelegate(1, "f4328e440c85a7acf65dd0e98215e1b4", "e9ad36461fc555fd3eda5fc0c3a1ef08") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // name is the primary key, so inserting a second certificate with an existing name
                // conflicts instead of adding a row; keystore is held as an INTEGER.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `certificates_table` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `issuer` TEXT NOT NULL, `keystore` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row even
                // if this runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4328e440c85a7acf65dd0e98215e1b4')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Only the entity table is dropped; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `certificates_table`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs on every open, including after creation or migration, so DAO change
                // notifications work from the first query.
                CertificateDatabase_Impl.initInternal(CertificateDatabase_Impl.this, connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs before any migration step touches the schema.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Arguments are column name, type affinity, not-null, position in the primary key
                // (1 here, 0 for every other column, so name is the only key column) and no
                // default value.
                linkedHashMap.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                linkedHashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                linkedHashMap.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, null, 1));
                linkedHashMap.put("issuer", new TableInfo.Column("issuer", "TEXT", true, 0, null, 1));
                linkedHashMap.put("keystore", new TableInfo.Column("keystore", "INTEGER", true, 0, null, 1));
                // The two empty sets mean the expected table has no foreign keys and no indices.
                TableInfo expectedTable = new TableInfo("certificates_table", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
                TableInfo foundTable = TableInfo.Companion.read(connection, "certificates_table");
                // On mismatch the result carries both table descriptions, so a failed open shows
                // exactly which column differs.
                if (!expectedTable.equals(foundTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "certificates_table(com.midevan.clientmdm.data.dto.entities.CertificateEntity).\n Expected:\n" + expectedTable + "\n Found:\n" + foundTable);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // false because certificates_table has no foreign keys to handle while deleting rows.
        performClear(false, "certificates_table");
    }

    @Override
    public List createAutoMigrations(Map autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return new ArrayList();
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views, so only certificates_table is
        // observed for changes.
        return new androidx.room.InvalidationTracker(this, new LinkedHashMap(), new LinkedHashMap(), "certificates_table");
    }
}
