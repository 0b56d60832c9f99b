/*
 * Implements the category DAO on a Room database. Each suspending method hands a block to
 * DBUtil.performSuspending, which runs it on a connection and returns either its value or the
 * coroutine suspension marker through the Continuation. Inserts use the shared
 * CategoryInsertionAdapter, while clearing, observing and key lookup prepare their own statements
 * and close them in finally blocks. observeAll instead returns a Flow that re-reads the table
 * after it changes.
 */
package app.catalog.dao;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class CategoryDaoImpl extends CatalogApplicationCategoryDao {
    public static final Companion Companion = new Companion(null);
    private final EntityDeleteOrUpdateAdapter deletionAdapter;
    private final RoomDatabase db;
    private final EntityInsertAdapter insertionAdapter;

    /**
     * The adapters are built once here and reused by every call on this DAO.
     */
    public CategoryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new CategoryInsertionAdapter();
        this.deletionAdapter = new CategoryDeletionAdapter();
    }

    @Override
    public Object insert(final CatalogApplicationCategoryEntity application, Continuation continuation) {
        // false, true: a write that runs inside a transaction.
        return DBUtil.performSuspending(this.db, false, true, new Function1<SQLiteConnection, Long>() {
            @Override
            public final Long invoke(SQLiteConnection connection) {
                EntityInsertAdapter entityInsertionAdapter = insertionAdapter;
                return Long.valueOf(entityInsertionAdapter.insertAndReturnId(connection, application));
            }
        }, continuation);
    }

    @Override
    public Object clearAll(Continuation continuation) {
        Object object = DBUtil.performSuspending(this.db, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public final Unit invoke(SQLiteConnection connection) {
                // There is no WHERE clause, so every category row is deleted; this statement does
                // not touch the link table.
                SQLiteStatement stmt = connection.prepare("DELETE FROM catalog_application_categories_table");
                try {
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
        // The suspension marker is passed on so the caller suspends; a finished run always reports
        // Unit.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public Flow observeAll() {
        // The Flow watches the tables named in this array, so a write to that table makes it emit
        // a freshly read list.
        return FlowUtil.createFlow(this.db, false, new String[]{"catalog_application_categories_table"}, new Function1<SQLiteConnection, List<CatalogApplicationCategoryEntity>>() {
            @Override
            public final List<CatalogApplicationCategoryEntity> invoke(SQLiteConnection connection) {
                // NOCASE ignores ASCII case, so labels banking, Apps and camera come back as Apps,
                // banking, camera.
                SQLiteStatement stmt = connection.prepare("SELECT * FROM catalog_application_categories_table ORDER BY label COLLATE NOCASE ASC");
                try {
                    int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "label");
                    ArrayList result = new ArrayList();
                    // step() returns false after the last row, so an empty table gives an empty
                    // list.
                    while (stmt.step()) {
                        long entityId = stmt.getLong(_columnIndexOfId);
                        String entityLabel = stmt.getText(_columnIndexOfLabel);
                        result.add(new CatalogApplicationCategoryEntity(entityId, entityLabel));
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
        });
    }

    @Override
    public Object findByKey(final String key, Continuation continuation) {
        // true, false: a read-only query run without a transaction.
        return DBUtil.performSuspending(this.db, true, false, new Function1<SQLiteConnection, Long>() {
            @Override
            public final Long invoke(SQLiteConnection connection) {
                // LIKE with no wildcard in key matches while ignoring ASCII case, so games finds
                // Games, although a '%' or '_' inside key still acts as a wildcard. LIMIT 1 keeps
                // only the first match.
                SQLiteStatement stmt = connection.prepare("SELECT id FROM catalog_application_categories_table WHERE label LIKE ? LIMIT 1");
                try {
                    stmt.bindText(1, key);
                    Long result = null;
                    // Column 0 is id; the result stays null when no row matches or when the id is
                    // NULL.
                    if (stmt.step() && !stmt.isNull(0)) {
                        result = Long.valueOf(stmt.getLong(0));
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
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
