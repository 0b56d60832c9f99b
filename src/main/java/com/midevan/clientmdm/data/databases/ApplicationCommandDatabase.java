/*
 * Room database for application commands whose static state is a set of manual migrations.
 * Versions 1 and 2 both reach 3 through migrateFrom1Or2To3, which adds dated columns to the
 * separate pendingInstalls and pendingRemovals tables. Step 3→4 merges those tables into one typed
 * application_commands_table, and 4→5 adds a nullable format column. Room chains the registered
 * steps, so a version 1 file goes 1→3→4→5, and the companion returns the same Migration objects as
 * the static getters.
 */
package com.midevan.clientmdm.data.databases;

import static com.midevan.clientmdm.data.databases.ApplicationCommandDatabase.Companion.applyMigration;

import android.database.SQLException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.ApplicationCommandEntity;

import app.catalog.dao.ApplicationCommandDao;

import kotlin.text.StringsKt;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.MigrationKt;

public abstract class ApplicationCommandDatabase extends RoomDatabase {
    /**
     * This initializer runs before the static block below, which needs the companion as the
     * receiver of its function references.
     */
    public static final ApplicationCommandDatabase.Companion companion = new ApplicationCommandDatabase.Companion((DefaultConstructorMarker) null);
    private static final Migration migration1To3;
    private static final Migration migration2To3;
    private static final Migration migration3To4;
    private static final Migration migration4To5;

    static {
        // Function reference bound to the companion: invoke casts its argument to a database,
        // calls migrate and returns Unit, the shape MigrationKt.Migration expects for its
        // callback.
        final class Migration1To3Reference extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object value) {
                this.migrate((SupportSQLiteDatabase) value);
                return Unit.INSTANCE;
            }

            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "p0");
                // The receiver field inherited from the reference base holds the companion passed
                // to the constructor.
                applyMigration((ApplicationCommandDatabase.Companion) receiver, database);
            }


            Migration1To3Reference(Object receiver) {
                super(1, receiver, ApplicationCommandDatabase.Companion.class, "migrateFrom1Or2To3", "migrateFrom1Or2To3(Landroidx/sqlite/db/SupportSQLiteDatabase;)V", 0);
            }
        }

        // Version 1 goes straight to 3; no 1→2 step is registered.
        migration1To3 = MigrationKt.Migration(1, 3, new Migration1To3Reference(companion));
        final class Migration2To3Reference extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object value) {
                this.migrate((SupportSQLiteDatabase) value);
                return Unit.INSTANCE;
            }

            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "p0");
                applyMigration((ApplicationCommandDatabase.Companion) receiver, database);
            }


            Migration2To3Reference(Object receiver) {
                super(1, receiver, ApplicationCommandDatabase.Companion.class, "migrateFrom1Or2To3", "migrateFrom1Or2To3(Landroidx/sqlite/db/SupportSQLiteDatabase;)V", 0);
            }
        }

        // Shares the 1→3 column additions; any SQLException, such as one from adding a column that
        // already exists, is swallowed there.
        migration2To3 = MigrationKt.Migration(2, 3, new Migration2To3Reference(companion));
        // Lambdas adapt the static migration functions, which return Unit, to the callback type.
        migration3To4 = MigrationKt.Migration(3, 4, (database) -> {
            return migrateFrom3To4((SupportSQLiteDatabase) database);
        });
        migration4To5 = MigrationKt.Migration(4, 5, (database) -> {
            return migrateFrom4To5((SupportSQLiteDatabase) database);
        });
    }

    private static final Unit migrateFrom3To4(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // creationDate becomes the primary key, so every copied row needs a distinct creationDate;
        // the rowid offsets of the 1-or-2→3 step provide that.
        String createTable = "                CREATE TABLE application_commands_table (\n                    bundleId TEXT NOT NULL,\n                    commandText TEXT NOT NULL,\n                    creationDate INTEGER NOT NULL PRIMARY KEY,\n                    expirationDate INTEGER NOT NULL,\n                    type TEXT NOT NULL\n                )";
        database.execSQL(createTable);
        // With this unique index, the copies below fail if a bundleId occurs twice across
        // pendingInstalls and pendingRemovals, and the exception from execSQL ends the migration.
        String createIndex = "CREATE UNIQUE INDEX `index_application_commands_table_bundleId` \nON `application_commands_table` (`bundleId`)";
        database.execSQL(createIndex);
        ApplicationCommandEntity.Type installation = ApplicationCommandEntity.Type.Installation;
        // The enum's toString is spliced in as a quoted SQL literal, so each row from
        // pendingInstalls is tagged with the Installation name; trimMargin finds no '|' prefix
        // here and only drops the blank first line.
        String copyInstalls = StringsKt.trimMargin("\n                INSERT INTO application_commands_table (\n                    bundleId,\n                    commandText,\n                    creationDate,\n                    expirationDate,\n                    type\n                ) SELECT\n                    bundleId,\n                    commandText,\n                    creationDate,\n                    expirationDate,\n                    '" + installation + "'\n                FROM pendingInstalls", "|");
        database.execSQL(copyInstalls);
        ApplicationCommandEntity.Type removal = ApplicationCommandEntity.Type.Removal;
        // Same copy for pendingRemovals, with each row tagged with the Removal name.
        String copyRemovals = StringsKt.trimMargin("\n                INSERT INTO application_commands_table (\n                    bundleId,\n                    commandText,\n                    creationDate,\n                    expirationDate,\n                    type\n                ) SELECT\n                    bundleId,\n                    commandText,\n                    creationDate,\n                    expirationDate,\n                    '" + removal + "'\n                FROM pendingRemovals", "|");
        database.execSQL(copyRemovals);
        // The old tables are dropped only after both copies have run.
        database.execSQL("DROP TABLE pendingInstalls");
        database.execSQL("DROP TABLE pendingRemovals");
        return Unit.INSTANCE;
    }

    private static final Unit migrateFrom4To5(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        // The column has no NOT NULL, so existing rows get a null format, matching the nullable
        // format column that schema validation expects.
        database.execSQL("ALTER TABLE application_commands_table ADD COLUMN format TEXT NULLABLE");
        return Unit.INSTANCE;
    }

    /**
     * ApplicationCommandDatabase_Impl returns one lazily created DAO per database instance.
     */
    public abstract ApplicationCommandDao getCommandDao();

    public static final Migration getMigration1To3() {
        return migration1To3;
    }

    public static final Migration getMigration2To3() {
        return migration2To3;
    }

    public static final Migration getMigration3To4() {
        return migration3To4;
    }

    public static final Migration getMigration4To5() {
        return migration4To5;
    }

    public static final class Companion {
        /**
         * Static bridge that the function references call to reach the private migrateFrom1Or2To3.
         */
        public static final void applyMigration(ApplicationCommandDatabase.Companion companion, SupportSQLiteDatabase database) {
            companion.migrateFrom1Or2To3(database);
        }

        // Each group of columns is added in its own attempt; SQL errors are ignored.
        private final void migrateFrom1Or2To3(SupportSQLiteDatabase database) {
            // Worked example: with migration time T, install rowids 1, 2, 3 become T+1, T+2, T+3
            // and removal rowids 1, 2 become T-1, T-2, so with positive rowids the two sets cannot
            // collide. If any statement in this block throws, the rest of the block is skipped;
            // for example, when pendingRemovals already has the column, no offsets are applied.
            try {
                // The default is read once, when the migration runs; each row is then moved by its
                // rowid (installs up, removals down) so that creationDate, the key of the table
                // that 3->4 copies them into, stays distinct.
                String addCreationDate = "ADD COLUMN creationDate INTEGER DEFAULT " + System.currentTimeMillis();
                database.execSQL("ALTER TABLE pendingInstalls " + addCreationDate);
                database.execSQL("ALTER TABLE pendingRemovals " + addCreationDate);
                database.execSQL("UPDATE pendingInstalls SET creationDate = creationDate + rowid");
                database.execSQL("UPDATE pendingRemovals SET creationDate = creationDate - rowid");
            } catch (SQLException e) {
            }

            try {
                // A separate try, so expirationDate is still added when the creationDate block
                // failed; existing rows get 0.
                database.execSQL("ALTER TABLE pendingInstalls " + "ADD COLUMN expirationDate INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE pendingRemovals " + "ADD COLUMN expirationDate INTEGER DEFAULT 0");
            } catch (SQLException e) {
            }

        }

        /**
         * Each companion getter returns the same static Migration instance as the matching static
         * getter.
         */
        public final Migration getMigration1To3() {
            return ApplicationCommandDatabase.getMigration1To3();
        }

        public final Migration getMigration2To3() {
            return ApplicationCommandDatabase.getMigration2To3();
        }

        public final Migration getMigration3To4() {
            return ApplicationCommandDatabase.getMigration3To4();
        }

        public final Migration getMigration4To5() {
            return ApplicationCommandDatabase.getMigration4To5();
        }

        private Companion() {
        }

        /**
         * Constructor used by the static field initializer; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
