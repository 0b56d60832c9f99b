/*
 * Stores and reads catalog application rows in a Room database table through hand-bound SQLite
 * statements. Three adapters are built once in the constructor. Each holds one SQL statement
 * (insert, delete or update) and binds an entity's fields to its numbered parameters. Each
 * suspending method passes a lambda to DBUtil.performSuspending, which supplies a connection and
 * runs the lambda, inside a transaction for writes. The type enum is stored as its name text and
 * dates as longs from the shared ValueConverter. typeName and parseType, and the converter's two
 * directions, must stay mirror images so that rows read back by getAll match what the adapters
 * wrote.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import mapper.ValueConverter;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogEntryEntity;
import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the suspending ApplicationDao operations. Each returns Object because a suspending
 * call may hand back the COROUTINE_SUSPENDED marker instead of its real value.
 */
public final class CatalogApplicationDaoImpl extends ApplicationDao {

    /**
     * Singleton companion instance; its only behaviour is create, which yields an empty list.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Every method runs its work against this database through DBUtil.performSuspending.
     */
    private final RoomDatabase database;

    /**
     * Used only by insert; its INSERT OR REPLACE makes a row that conflicts on a unique or primary
     * key replace the old row instead of failing.
     */
    private final EntityInsertAdapter insertAdapter;

    /**
     * An instance of DeleteAdapter, which matches rows by id alone.
     */
    private final EntityDeleteOrUpdateAdapter deleteAdapter;

    private final EntityDeleteOrUpdateAdapter updateAdapter;

    /**
     * One converter instance is shared by both bind methods and by getAll, which reach it through
     * the static getDateConverter accessor.
     */
    private final ValueConverter dateConverter;

    public CatalogApplicationDaoImpl(RoomDatabase roomDatabase) {
        // Rejects a null database before any field is set.
        Intrinsics.checkNotNullParameter(roomDatabase, "__db");
        this.dateConverter = new ValueConverter();
        this.database = roomDatabase;
        // The order of the bind calls must match the column list in createQuery: 21 placeholders,
        // with parameter 1 as id and 17 as error.
        this.insertAdapter = new EntityInsertAdapter<CatalogApplicationEntity>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL and passes any other id unchanged. For
                // example, id 0 is written as NULL and id 12 as 12.
                return "INSERT OR REPLACE INTO `catalog_applications_table` (`id`,`type`,`serverId`,`creationDate`,`updateDate`,`name`,`bundleId`,`version`,`description`,`support`,`icon`,`url`,`installedVersion`,`isInstalled`,`isBeingModified`,`isModificationRequestedByUser`,`error`,`isNew`,`isUpdated`,`isRecommended`,`isUpdateNeeded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, CatalogApplicationEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                // Stores the enum as its name text; for example, Document is written as
                // "Document", which parseType turns back into the constant.
                statement.bindText(2, CatalogApplicationDaoImpl.encodeType(CatalogApplicationDaoImpl.this, entity.getType()));
                statement.bindText(3, entity.getServerId());
                // Dates are stored as long values from the converter, and getAll reverses them
                // with millisToDate.
                statement.bindLong(4, CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).dateToMillis(entity.getCreationDate()));
                statement.bindLong(5, CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).dateToMillis(entity.getUpdateDate()));
                statement.bindText(6, entity.getName());
                statement.bindText(7, entity.getBundleId());
                statement.bindText(8, entity.getVersion());
                statement.bindText(9, entity.getDescription());
                statement.bindText(10, entity.getSupport());
                statement.bindText(11, entity.getIcon());
                statement.bindText(12, entity.getUrl());
                statement.bindText(13, entity.getInstalledVersion());
                // Booleans are stored as 1 for true and 0 for false.
                statement.bindLong(14, entity.isInstalled() ? 1L : 0L);
                statement.bindLong(15, entity.isBeingModified() ? 1L : 0L);
                statement.bindLong(16, entity.isModificationRequestedByUser() ? 1L : 0L);
                // error is the only column with a null check; the other text getters are bound
                // directly with bindText.
                String error = entity.getError();
                if (error == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, error);
                }
                statement.bindLong(18, entity.isNew() ? 1L : 0L);
                statement.bindLong(19, entity.isUpdated() ? 1L : 0L);
                statement.bindLong(20, entity.isRecommended() ? 1L : 0L);
                statement.bindLong(21, entity.isUpdateNeeded() ? 1L : 0L);
            }
        };
        this.deleteAdapter = new DeleteAdapter();
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<CatalogApplicationEntity>() {
            @Override
            protected String createQuery() {
                // Matches the row by the WHERE id and also rewrites id with the same value. OR
                // IGNORE makes a constraint violation skip the row instead of aborting the
                // statement.
                return "UPDATE OR IGNORE `catalog_applications_table` SET `id` = ?,`type` = ?,`serverId` = ?,`creationDate` = ?,`updateDate` = ?,`name` = ?,`bundleId` = ?,`version` = ?,`description` = ?,`support` = ?,`icon` = ?,`url` = ?,`installedVersion` = ?,`isInstalled` = ?,`isBeingModified` = ?,`isModificationRequestedByUser` = ?,`error` = ?,`isNew` = ?,`isUpdated` = ?,`isRecommended` = ?,`isUpdateNeeded` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, CatalogApplicationEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                // Same column encoding as the insert adapter, so an updated row reads back exactly
                // as an inserted one.
                statement.bindText(2, CatalogApplicationDaoImpl.encodeType(CatalogApplicationDaoImpl.this, entity.getType()));
                statement.bindText(3, entity.getServerId());
                statement.bindLong(4, CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).dateToMillis(entity.getCreationDate()));
                statement.bindLong(5, CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).dateToMillis(entity.getUpdateDate()));
                statement.bindText(6, entity.getName());
                statement.bindText(7, entity.getBundleId());
                statement.bindText(8, entity.getVersion());
                statement.bindText(9, entity.getDescription());
                statement.bindText(10, entity.getSupport());
                statement.bindText(11, entity.getIcon());
                statement.bindText(12, entity.getUrl());
                statement.bindText(13, entity.getInstalledVersion());
                statement.bindLong(14, entity.isInstalled() ? 1L : 0L);
                statement.bindLong(15, entity.isBeingModified() ? 1L : 0L);
                statement.bindLong(16, entity.isModificationRequestedByUser() ? 1L : 0L);
                String error = entity.getError();
                if (error == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, error);
                }
                statement.bindLong(18, entity.isNew() ? 1L : 0L);
                statement.bindLong(19, entity.isUpdated() ? 1L : 0L);
                statement.bindLong(20, entity.isRecommended() ? 1L : 0L);
                statement.bindLong(21, entity.isUpdateNeeded() ? 1L : 0L);
                // Parameter 22 is the WHERE id. It gets the same value as parameter 1, so the row
                // keeps its key.
                statement.bindLong(22, entity.getId());
            }
        };
    }

    /**
     * Maps each of the three constants to its exact name; the default branch throws
     * NoWhenBranchMatchedException for any constant not listed here.
     */
    private final String typeName(CatalogModel.Type type) {
        switch (type) {
            case PublicApp:
                return "PublicApp";
            case InternalApp:
                return "InternalApp";
            case Document:
                return "Document";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final CatalogModel.Type parseType(String value) {
        // The hash picks a case and equals confirms the match. A string that matches no name,
        // including a different letter case, falls through the later checks to the
        // IllegalArgumentException, and a null value fails on hashCode with NullPointerException.
        switch (value.hashCode()) {
            case -844109096:
                if (value.equals("PublicApp")) {
                    return CatalogModel.Type.PublicApp;
                }
            case -412938748:
                if (value.equals("InternalApp")) {
                    return CatalogModel.Type.InternalApp;
                }
            case 926364987:
                if (value.equals("Document")) {
                    return CatalogModel.Type.Document;
                }
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    // Deletes each of the given entities by its id.
    @Override
    public Object insertAll(final List list, Continuation continuation) {
        // The write flags (not read-only, in a transaction) mean an exception from any entity's
        // statement rolls back the whole batch.
        Object perform = DBUtil.performSuspending(this.database, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "_connection");
                CatalogApplicationDaoImpl.this.deleteAdapter.handleMultiple(connection, list);
                return Unit.INSTANCE;
            }
        }, (Continuation<? super Unit>) continuation);
        // If the work suspended, the marker is returned so the caller suspends; otherwise the
        // result is Unit.
        return perform == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? perform : Unit.INSTANCE;
    }

    @Override
    public Object getAll(Continuation continuation) {
        final String query = "SELECT * FROM catalog_applications_table";
        // Opens as read-only and without a transaction, unlike every write method here.
        return DBUtil.performSuspending(this.database, true, false, new Function1<SQLiteConnection, List<? extends CatalogApplicationEntity>>() {
            public final List<CatalogApplicationEntity> invoke(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "_connection");
                SQLiteStatement statement = connection.prepare(query);
                try {
                    // Each column index is looked up once by name before the loop. A missing
                    // column throws here, before any row is read.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
                    int creationDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationDate");
                    int updateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateDate");
                    int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int bundleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bundleId");
                    int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                    int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                    int supportIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "support");
                    int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int installedVersionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "installedVersion");
                    int isInstalledIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isInstalled");
                    int isBeingModifiedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isBeingModified");
                    int isModificationRequestedByUserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isModificationRequestedByUser");
                    int errorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "error");
                    int isNewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isNew");
                    int isUpdatedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isUpdated");
                    int isRecommendedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isRecommended");
                    int isUpdateNeededIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isUpdateNeeded");
                    // Stays empty when the table has no rows, because step returns false on its
                    // first call.
                    ArrayList result = new ArrayList();
                    // Each step moves to the next row and returns false after the last one.
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        // parseType throws on any stored text that is not one of the three names.
                        // That abandons the whole read, and the finally block still closes the
                        // statement.
                        CatalogModel.Type type = CatalogApplicationDaoImpl.this.parseType(statement.getText(typeIndex));
                        String serverId = statement.getText(serverIdIndex);
                        Date creationDate = CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).millisToDate(statement.getLong(creationDateIndex));
                        Date updateDate = CatalogApplicationDaoImpl.getDateConverter(CatalogApplicationDaoImpl.this).millisToDate(statement.getLong(updateDateIndex));
                        String name = statement.getText(nameIndex);
                        String bundleId = statement.getText(bundleIdIndex);
                        String version = statement.getText(versionIndex);
                        String description = statement.getText(descriptionIndex);
                        String support = statement.getText(supportIndex);
                        String icon = statement.getText(iconIndex);
                        String url = statement.getText(urlIndex);
                        String installedVersion = statement.getText(installedVersionIndex);
                        // Any nonzero value reads as true; for example, 1 and 2 both give true and
                        // 0 gives false.
                        boolean isInstalled = ((int) statement.getLong(isInstalledIndex)) != 0;
                        boolean isBeingModified = ((int) statement.getLong(isBeingModifiedIndex)) != 0;
                        boolean isModificationRequestedByUser = ((int) statement.getLong(isModificationRequestedByUserIndex)) != 0;
                        // isNull is checked first so that a NULL column becomes a null String
                        // rather than text.
                        String error = statement.isNull(errorIndex) ? null : statement.getText(errorIndex);
                        boolean isNew = ((int) statement.getLong(isNewIndex)) != 0;
                        boolean isUpdated = ((int) statement.getLong(isUpdatedIndex)) != 0;
                        boolean isRecommended = ((int) statement.getLong(isRecommendedIndex)) != 0;
                        // The constructor takes 20 values without isUpdateNeeded, which is set on
                        // the next line instead.
                        CatalogEntryEntity entity = new CatalogApplicationEntity(id, type, serverId, creationDate, updateDate, name, bundleId, version, description, support, icon, url, installedVersion, isInstalled, isBeingModified, isModificationRequestedByUser, error, isNew, isUpdated, isRecommended);
                        entity.setUpdateNeeded(((int) statement.getLong(isUpdateNeededIndex)) != 0);
                        result.add(entity);
                    }
                    return result;
                } finally {
                    // Runs whether the loop finishes or throws, so the prepared statement is
                    // always released.
                    statement.close();
                }
            }
        }, (Continuation<? super List<? extends CatalogApplicationEntity>>) continuation);
    }

    @Override
    public Object insert(CatalogApplicationEntity entity, Continuation continuation) {
        final CatalogApplicationDaoImpl dao = this;
        final CatalogApplicationEntity entityToInsert = entity;
        // A writable transaction whose block returns the row id from insertAndReturnId, boxed as a
        // Long.
        return DBUtil.performSuspending(dao.database, false, true, new Function1<SQLiteConnection, Long>() {
            public final Long invoke(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "_connection");
                return Long.valueOf(dao.insertAdapter.insertAndReturnId(connection, entityToInsert));
            }
        }, (Continuation<? super Long>) continuation);
    }

    @Override
    public Object update(final CatalogApplicationEntity entity, Continuation continuation) {
        Object perform = DBUtil.performSuspending(this.database, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Runs the UPDATE for this one entity; if no row has its id, nothing changes and
                // no error is raised.
                CatalogApplicationDaoImpl.this.updateAdapter.handle(connection, entity);
                return Unit.INSTANCE;
            }
        }, (Continuation<? super Unit>) continuation);
        return perform == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? perform : Unit.INSTANCE;
    }

    /**
     * Static bridge so the adapters' anonymous classes can call the private typeName.
     */
    public static final String encodeType(CatalogApplicationDaoImpl catalogApplicationDao, CatalogModel.Type type) {
        return catalogApplicationDao.typeName(type);
    }

    /**
     * Static bridge for the private dateConverter field, used inside the adapters and getAll.
     */
    public static final ValueConverter getDateConverter(CatalogApplicationDaoImpl catalogApplicationDao) {
        return catalogApplicationDao.dateConverter;
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // Has no WHERE clause, so a single execution removes every row in the table.
        final String query = "DELETE FROM catalog_applications_table";
        Object perform = DBUtil.performSuspending(this.database, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "_connection");
                SQLiteStatement statement = connection.prepare(query);
                try {
                    // One step executes the DELETE; the statement returns no rows to read.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }, (Continuation<? super Unit>) continuation);
        return perform == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? perform : Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns Kotlin's shared empty read-only list.
         */
        public final List create() {
            return CollectionsKt.emptyList();
        }
    }
}
