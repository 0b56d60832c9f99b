/*
 * Declares the download request database as an abstract Room database that exposes
 * downloadRequestDao. It also provides the one migration from schema version 1 to 2. That
 * migration is built once into MIGRATION_1_2 and returned unchanged by both migration1To2 and
 * Companion.getMigration1To2, so callers can hand it to the database builder.
 */
package com.midevan.clientmdm.data.databases;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.room.migration.MigrationKt;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.catalog.dao.DownloadRequestDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.enums.DownloadMethod;

import kotlin.text.StringsKt;

public abstract class DownloadRequestDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);

    /**
     * Built once at class load; the lambda runs only when Room upgrades a version 1 file to
     * version 2.
     */
    private static final Migration MIGRATION_1_2 = MigrationKt.Migration(1, 2, database -> migrate1To2((SupportSQLiteDatabase) database));

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Migration getMigration1To2() {
            return DownloadRequestDatabase.migration1To2();
        }

        private Companion() {
        }
    }

    // Rebuilds the table with the new columns; existing rows get the download manager method,
    // empty title and description and the maximum attempt count
    private static final Unit migrate1To2(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // Builds the new layout under a temporary name so the old table stays readable for the
        // copy; remoteUri stays the sole primary key, which keeps one row per remote URI.
        database.execSQL("CREATE TABLE download_requests_table_tmp (\n  remoteUri TEXT NOT NULL,\n  localPath TEXT NOT NULL,\n  downloadMethod TEXT NOT NULL,\n  downloadId INTEGER NOT NULL,\n  title TEXT NOT NULL,\n  description TEXT NOT NULL,\n  attempts INTEGER NOT NULL,\n  CONSTRAINT PK_download_requests_table PRIMARY KEY (\n    remoteUri\n  )\n)");
        // The string value of DownloadMethod.DOWNLOAD_MANAGER is spliced in as a quoted SQL
        // literal, and 2147483647 is Integer.MAX_VALUE. For example, an old row (uri, path, id 7)
        // becomes (uri, path, that method, 7, '', '', 2147483647). trimIndent only strips the
        // common indentation.
        database.execSQL(StringsKt.trimIndent("\n                INSERT INTO download_requests_table_tmp (\n                  remoteUri,\n                  localPath,\n                  downloadMethod,\n                  downloadId,\n                  title,\n                  description,\n                  attempts\n                )\n                SELECT\n                  remoteUri,\n                  localPath,\n                  '" + DownloadMethod.DOWNLOAD_MANAGER + "',\n                  downloadId,\n                  '',\n                  '',\n                  2147483647\n                FROM download_requests_table\n            "));
        // The old table must be dropped before the rename, since the target name would otherwise
        // still be taken.
        database.execSQL("DROP TABLE download_requests_table");
        database.execSQL("ALTER TABLE download_requests_table_tmp RENAME TO download_requests_table");
        return Unit.INSTANCE;
    }

    public static final Migration migration1To2() {
        return MIGRATION_1_2;
    }

    public abstract DownloadRequestDao downloadRequestDao();
}
