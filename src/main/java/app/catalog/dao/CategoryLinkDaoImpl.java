/*
 * Implements the category link DAO on a Room database. Each method passes a block to
 * DBUtil.performSuspending as a write inside a transaction, and the result or the coroutine
 * suspension marker comes back through the Continuation. Inserts go through
 * CategoryLinkInsertionAdapter, and deleteAll prepares its own statement.
 */
package app.catalog.dao;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity;

import java.util.List;

public final class CategoryLinkDaoImpl extends CategoryLinkDao {
    public static final Companion Companion = new Companion(null);
    private final RoomDatabase database;
    private final EntityDeleteOrUpdateAdapter deletionAdapter;
    private final EntityInsertAdapter insertionAdapter;

    public CategoryLinkDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new CategoryLinkInsertionAdapter();
        this.deletionAdapter = new CategoryLinkDeletionAdapter();
    }

    @Override
    public Object insert(final CatalogApplicationCategoryLinkEntity link, Continuation continuation) {
        // Runs as a write in a transaction; because the adapter uses INSERT OR REPLACE,
        // re-inserting a conflicting row replaces it instead of failing.
        return DBUtil.performSuspending(this.database, false, true, new Function1<SQLiteConnection, Long>() {
            @Override
            public final Long invoke(SQLiteConnection connection) {
                EntityInsertAdapter entityInsertionAdapter = insertionAdapter;
                return Long.valueOf(entityInsertionAdapter.insertAndReturnId(connection, link));
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        Object object = DBUtil.performSuspending(this.database, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public final Unit invoke(SQLiteConnection connection) {
                // Deletes every link row; category rows are not affected by this statement.
                SQLiteStatement stmt = connection.prepare("DELETE FROM catalog_application_categories_link_table");
                try {
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // The statement is closed in finally so it is released even if step throws.
                    stmt.close();
                }
            }
        }, continuation);
        // Returns the suspension marker as is so the caller suspends; otherwise the call completes
        // with Unit.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List<Class<?>> create() {
            return CollectionsKt.emptyList();
        }
    }
}
