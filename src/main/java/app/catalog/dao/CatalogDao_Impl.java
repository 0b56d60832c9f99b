/*
 * Writes catalog documents through Room. The constructor builds two adapters. One inserts or
 * replaces a whole CatalogDocumentEntity row. The other deletes a row by id. The insert adapter
 * turns entity fields into 21 statement parameters. It converts the type enum to text through
 * typeToString and both dates to milliseconds through the shared ValueConverter. Static accessors
 * let the anonymous adapter reach the private converter and the type mapping.
 */
package app.catalog.dao;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CatalogDocumentEntity;
import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.List;

import mapper.ValueConverter;

public final class CatalogDao_Impl implements CatalogDao {

    public static final Companion Companion = new Companion(null);

    private final RoomDatabase database;

    private final EntityInsertAdapter<Object> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<Object> deleteAdapter;
    /**
     * Created once per DAO and shared by every bind, so date conversion is the same for all rows
     * this DAO writes.
     */
    private final ValueConverter converters;


    public CatalogDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.converters = new ValueConverter();
        this.database = __db;
        // Parameter positions here must match the column order in createQuery; moving a column in
        // one without the other shifts every later value into the wrong column.
        this.insertAdapter = new EntityInsertAdapter<Object>() {
            protected void bindEntity(SQLiteStatement statement, CatalogDocumentEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                // The enum is stored as its constant name, e.g. Type.Document is bound as the text
                // "Document".
                statement.bindText(2, CatalogDao_Impl.convertType(CatalogDao_Impl.this, entity.getType()));
                statement.bindText(3, entity.getServerId());
                statement.bindLong(4, CatalogDao_Impl.getConverters(CatalogDao_Impl.this).dateToMillis(entity.getCreationDate()));
                statement.bindLong(5, CatalogDao_Impl.getConverters(CatalogDao_Impl.this).dateToMillis(entity.getUpdateDate()));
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
                // error is the only field bound with an explicit NULL check; every other text
                // field is passed to bindText as it is.
                String errorMessage = entity.getError();
                if (errorMessage == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, errorMessage);
                }
                // Boolean flags are stored as integers, 1 for true and 0 for false.
                statement.bindLong(18, entity.isNew() ? 1L : 0L);
                statement.bindLong(19, entity.isUpdated() ? 1L : 0L);
                statement.bindLong(20, entity.isRecommended() ? 1L : 0L);
                statement.bindLong(21, entity.isUpdateNeeded() ? 1L : 0L);
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) makes an id of 0 insert as NULL while any other id is kept; OR
                // REPLACE overwrites a row that clashes on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `catalog_documents_table` (`id`,`type`,`serverId`,`creationDate`,`updateDate`,`name`,`bundleId`,`version`,`description`,`support`,`icon`,`url`,`installedVersion`,`isInstalled`,`isBeingModified`,`isModificationRequestedByUser`,`error`,`isNew`,`isUpdated`,`isRecommended`,`isUpdateNeeded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Object obj) {
                // The adapter is typed on Object, so this cast is where a
                // non-CatalogDocumentEntity argument fails with ClassCastException.
                bindEntity(statement, (CatalogDocumentEntity) obj);
            }


        };
        this.deleteAdapter = new CatalogDocumentDeleteAdapter();
    }

    /**
     * Maps each of the three enum constants to its name; any other value reaches the default
     * branch and throws NoWhenBranchMatchedException, and a null type makes the switch throw
     * NullPointerException.
     */
    private final String typeToString(CatalogModel.Type type) {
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

    /**
     * Static bridge so the anonymous insert adapter can call the private typeToString on its
     * enclosing DAO.
     */
    public static final String convertType(CatalogDao_Impl $this, CatalogModel.Type type) {
        return $this.typeToString(type);
    }

    public static final ValueConverter getConverters(CatalogDao_Impl $this) {
        return $this.converters;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns an empty list every time.
         */
        public final List create() {
            return CollectionsKt.emptyList();
        }
    }
}
