/*
 * Room-style data access for the download_requests_table. Every public method wraps a static
 * helper in a Function1 and runs it through DBUtil.performBlocking on the RoomDatabase. Reads run
 * as read-only calls without a transaction, and writes run writable inside a transaction. Rows are
 * keyed by remoteUri for deletes and updates. DownloadMethod is stored as its name text and
 * converted both ways by two private helpers. popByUri, upsert and replace run the parent class's
 * logic inside one transaction through the superProcess and superReplace bridges.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.midevan.clientmdm.domain.enums.DownloadMethod;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity;

import java.util.ArrayList;
import java.util.List;

public final class DownloadRequestDaoImpl extends DownloadRequestDao {
    private final RoomDatabase __db;
    /**
     * Created in the constructor, not inline, and like the update adapter its bind calls back into
     * this instance for enum conversion.
     */
    private final EntityInsertAdapter __insertAdapter;
    private final EntityDeleteOrUpdateAdapter __deleteAdapter = new DownloadRequestDeleter();
    /**
     * The anonymous subclass reaches DownloadRequestDaoImpl.this for the enum helper, so it is
     * only usable through this DAO instance.
     */
    private final EntityDeleteOrUpdateAdapter __updateAdapter = new EntityDeleteOrUpdateAdapter<DownloadRequestEntity>() {
        @Override
        protected String createQuery() {
            // remoteUri appears both as the first SET column and in the WHERE clause, so it is
            // bound twice from the same entity value and the key itself never changes through this
            // update.
            return "UPDATE OR REPLACE `download_requests_table` SET `remoteUri` = ?,`downloadMethod` = ?,`downloadId` = ?,`localPath` = ?,`title` = ?,`description` = ?,`attempts` = ? WHERE `remoteUri` = ?";
        }

        protected void bind(SQLiteStatement statement, DownloadRequestEntity entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            // Parameter positions 1 to 7 follow the SET column order exactly; moving a column in
            // the SQL means renumbering these binds.
            statement.bindText(1, entity.getRemoteUri());
            statement.bindText(2, DownloadRequestDaoImpl.this.__DownloadMethod_enumToString(entity.getDownloadMethod()));
            statement.bindLong(3, entity.getDownloadId());
            statement.bindText(4, entity.getLocalPath());
            statement.bindText(5, entity.getTitle());
            statement.bindText(6, entity.getDescription());
            statement.bindLong(7, entity.getAttempts());
            // Binds the WHERE key. An entity whose remoteUri matches no row changes nothing, so an
            // update does not create a row.
            statement.bindText(8, entity.getRemoteUri());
        }
    };
    /**
     * Holds the converter list that this DAO reports, via getRequiredConverters.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Turns the enum into the exact text stored in the downloadMethod column; for example,
     * DOWNLOAD_MANAGER is stored as "DOWNLOAD_MANAGER". stringToEnum must accept the same
     * spellings for rows to read back.
     */
    private final String __DownloadMethod_enumToString(DownloadMethod value) {
        switch (value) {
            case HTTP_REQUEST:
                return "HTTP_REQUEST";
            case DOWNLOAD_MANAGER:
                return "DOWNLOAD_MANAGER";
            // Reached by any DownloadMethod constant not listed above, so adding a constant
            // requires a new case here and in stringToEnum.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Exact, case-sensitive match on the stored text; a null value matches neither branch and
     * falls through to the exception.
     */
    private final DownloadMethod __DownloadMethod_stringToEnum(String value) {
        if (Intrinsics.areEqual(value, "HTTP_REQUEST")) {
            return DownloadMethod.HTTP_REQUEST;
        }
        if (Intrinsics.areEqual(value, "DOWNLOAD_MANAGER")) {
            return DownloadMethod.DOWNLOAD_MANAGER;
        }
        // Throws while a row is being read, which aborts the whole query that called it, including
        // getAll.
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }

    public DownloadRequestDaoImpl(RoomDatabase __db) {
        super();
        final RoomDatabase roomDatabase = __db;
        Intrinsics.checkNotNullParameter(roomDatabase, "__db");
        this.__db = __db;
        // INSERT OR REPLACE means a row that collides on a unique constraint is deleted and this
        // row is written in its place, so inserting the same remoteUri twice leaves one row.
        this.__insertAdapter = new EntityInsertAdapter<DownloadRequestEntity>() {
            @Override
            protected String createQuery() {
                // The seven placeholders follow the column list order, which the bind method below
                // must match.
                return "INSERT OR REPLACE INTO `download_requests_table` (`remoteUri`,`downloadMethod`,`downloadId`,`localPath`,`title`,`description`,`attempts`) VALUES (?,?,?,?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, DownloadRequestEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindText(1, entity.getRemoteUri());
                statement.bindText(2, DownloadRequestDaoImpl.this.__DownloadMethod_enumToString(entity.getDownloadMethod()));
                statement.bindLong(3, entity.getDownloadId());
                statement.bindText(4, entity.getLocalPath());
                statement.bindText(5, entity.getTitle());
                statement.bindText(6, entity.getDescription());
                statement.bindLong(7, entity.getAttempts());
            }
        };
    }

    /**
     * Deletes by remoteUri only, so the entity's other fields do not need to match the stored row.
     */
    private static final Unit deleteWithConnection(DownloadRequestDaoImpl dao, DownloadRequestEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__deleteAdapter.handle(_connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * Runs the prepared downloadId query, maps at most one row, and returns null when no row
     * matches.
     */
    private static final DownloadRequestEntity queryByDownloadId(String _sql, long downloadId, DownloadRequestDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        DownloadRequestEntity entity;
        try {
            _stmt.bindLong(1, downloadId);
            // Columns are looked up by name because the query uses SELECT *, so table column order
            // does not matter; a missing column throws.
            int _columnIndexOfRemoteUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUri");
            int _columnIndexOfDownloadMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadMethod");
            int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
            int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int _columnIndexOfAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
            if (_stmt.step()) {
                String remoteUri = _stmt.getText(_columnIndexOfRemoteUri);
                DownloadMethod downloadMethod = dao.__DownloadMethod_stringToEnum(_stmt.getText(_columnIndexOfDownloadMethod));
                long id = _stmt.getLong(_columnIndexOfDownloadId);
                String localPath = _stmt.getText(_columnIndexOfLocalPath);
                String title = _stmt.getText(_columnIndexOfTitle);
                String description = _stmt.getText(_columnIndexOfDescription);
                // attempts is read as a 64-bit value and narrowed to int.
                int attempts = (int) _stmt.getLong(_columnIndexOfAttempts);
                entity = new DownloadRequestEntity(remoteUri, downloadMethod, id, localPath, title, description, attempts);
            } else {
                entity = null;
            }
        } finally {
            // The statement is closed even when a column lookup or enum conversion throws.
            _stmt.close();
        }
        return entity;
    }

    /**
     * Same mapping as queryByDownloadId, but the single parameter is bound as text from the URI.
     */
    private static final DownloadRequestEntity queryByUri(String _sql, String uri, DownloadRequestDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        DownloadRequestEntity entity;
        try {
            _stmt.bindText(1, uri);
            int _columnIndexOfRemoteUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUri");
            int _columnIndexOfDownloadMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadMethod");
            int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
            int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int _columnIndexOfAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
            if (_stmt.step()) {
                String remoteUri = _stmt.getText(_columnIndexOfRemoteUri);
                DownloadMethod downloadMethod = dao.__DownloadMethod_stringToEnum(_stmt.getText(_columnIndexOfDownloadMethod));
                long downloadId = _stmt.getLong(_columnIndexOfDownloadId);
                String localPath = _stmt.getText(_columnIndexOfLocalPath);
                String title = _stmt.getText(_columnIndexOfTitle);
                String description = _stmt.getText(_columnIndexOfDescription);
                int attempts = (int) _stmt.getLong(_columnIndexOfAttempts);
                entity = new DownloadRequestEntity(remoteUri, downloadMethod, downloadId, localPath, title, description, attempts);
            } else {
                entity = null;
            }
        } finally {
            _stmt.close();
        }
        return entity;
    }

    /**
     * Returns the single value in the first column, or 0 when no row comes back.
     */
    private static final long queryLatestId(String _sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // MAX over no matching rows gives one NULL row, which SQLite reads as 0, so a table
            // with no HTTP_REQUEST rows also yields 0.
            return _stmt.step() ? _stmt.getLong(0) : 0L;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Maps every row into a new ArrayList; an empty table gives an empty list, not null.
     */
    private static final List queryAll(String _sql, DownloadRequestDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        List result;
        try {
            int _columnIndexOfRemoteUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUri");
            int _columnIndexOfDownloadMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadMethod");
            int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
            int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            int _columnIndexOfAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
            result = new ArrayList<>();
            // Each step advances one row, and the loop stops when the result set is exhausted.
            while (_stmt.step()) {
                String remoteUri = _stmt.getText(_columnIndexOfRemoteUri);
                DownloadMethod downloadMethod = dao.__DownloadMethod_stringToEnum(_stmt.getText(_columnIndexOfDownloadMethod));
                long downloadId = _stmt.getLong(_columnIndexOfDownloadId);
                String localPath = _stmt.getText(_columnIndexOfLocalPath);
                String title = _stmt.getText(_columnIndexOfTitle);
                String description = _stmt.getText(_columnIndexOfDescription);
                int attempts = (int) _stmt.getLong(_columnIndexOfAttempts);
                result.add(new DownloadRequestEntity(remoteUri, downloadMethod, downloadId, localPath, title, description, attempts));
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    /**
     * The insert adapter binds and runs the INSERT OR REPLACE statement on the connection passed
     * in by performBlocking.
     */
    private static final Unit insertWithConnection(DownloadRequestDaoImpl dao, DownloadRequestEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__insertAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * The connection is not used because the parent's popByUri goes through this DAO's own
     * methods; the helper only exists to run inside the transaction.
     */
    private static final DownloadRequestEntity processByUriInTransaction(DownloadRequestDaoImpl dao, String remoteUri, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "<unused var>");
        return dao.superProcessByUri(remoteUri);
    }

    /**
     * Same pattern for upsert: the transaction comes from performBlocking and the work is done by
     * the parent's implementation.
     */
    private static final DownloadRequestEntity processEntityInTransaction(DownloadRequestDaoImpl dao, DownloadRequestEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "<unused var>");
        return dao.superProcessEntity(entity);
    }

    /**
     * Both entities are handled by the parent's replace inside one transaction, so the changes it
     * makes for the old and new entity commit or roll back together.
     */
    private static final Unit replaceEntityInTransaction(DownloadRequestDaoImpl dao, DownloadRequestEntity oldEntity, DownloadRequestEntity newEntity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "<unused var>");
        dao.superReplaceEntity(oldEntity, newEntity);
        return Unit.INSTANCE;
    }

    /**
     * The update adapter matches on the entity's own remoteUri; see the bind order of that
     * adapter.
     */
    private static final Unit updateWithConnection(DownloadRequestDaoImpl dao, DownloadRequestEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        dao.__updateAdapter.handle(_connection, entity);
        return Unit.INSTANCE;
    }

    /**
     * COUNT(*) always returns one row, so the 0 fallback only guards against an empty step.
     */
    private static final int queryCount(String _sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM download_requests_table";
        // The arguments true, false mean read-only and no transaction; the boxed result is unboxed
        // through Number.
        int intValue = ((Number) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.queryCount(_sql, (SQLiteConnection) obj);
            }
        })).intValue();
        return intValue;
    }

    @Override
    public void delete(final DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The arguments false, true give a writable connection inside a transaction for the
        // delete.
        DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.deleteWithConnection(DownloadRequestDaoImpl.this, entity, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public DownloadRequestEntity getByDownloadId(long downloadId) {
        // LIMIT 1 means that if several rows share a downloadId, only the first one returned is
        // mapped.
        final String _sql = "SELECT * FROM download_requests_table WHERE downloadId = ? LIMIT 1";
        return (DownloadRequestEntity) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.queryByDownloadId(_sql, downloadId, DownloadRequestDaoImpl.this, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public DownloadRequestEntity getByUri(final String remoteUri) {
        Intrinsics.checkNotNullParameter(remoteUri, "remoteUri");
        // Returns the first matching row or null; the text is bound as a parameter, not
        // concatenated into the SQL.
        final String _sql = "SELECT * FROM download_requests_table WHERE remoteUri LIKE ? LIMIT 1";
        return (DownloadRequestEntity) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.queryByUri(_sql, remoteUri, DownloadRequestDaoImpl.this, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public long getLatestId() {
        // Only rows whose method is HTTP_REQUEST count; DOWNLOAD_MANAGER rows are ignored when
        // taking the maximum.
        final String _sql = "SELECT MAX(downloadId) FROM download_requests_table WHERE downloadMethod LIKE 'HTTP_REQUEST'";
        return ((Number) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.queryLatestId(_sql, (SQLiteConnection) obj);
            }
        })).longValue();
    }

    @Override
    public List<DownloadRequestEntity> getAll() {
        final String _sql = "SELECT * FROM download_requests_table";
        // The raw List from performBlocking is cast unchecked to the declared element type.
        return (List) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.queryAll(_sql, DownloadRequestDaoImpl.this, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public void insert(final DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The insert runs writable and in a transaction, like every other write in this class.
        DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.insertWithConnection(DownloadRequestDaoImpl.this, entity, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public DownloadRequestEntity popByUri(final String remoteUri) {
        Intrinsics.checkNotNullParameter(remoteUri, "remoteUri");
        // Runs the inherited popByUri inside one write transaction, so its reads and writes
        // commit together.
        return (DownloadRequestEntity) DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.processByUriInTransaction(DownloadRequestDaoImpl.this, remoteUri, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public DownloadRequestEntity upsert(final DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Returns whatever the parent's upsert returns, still inside the write transaction.
        return (DownloadRequestEntity) DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.processEntityInTransaction(DownloadRequestDaoImpl.this, entity, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public void replace(final DownloadRequestEntity oldEntity, final DownloadRequestEntity newEntity) {
        Intrinsics.checkNotNullParameter(oldEntity, "oldEntity");
        Intrinsics.checkNotNullParameter(newEntity, "newEntity");
        // Both entities are null-checked before the transaction starts, so a null argument never
        // opens a transaction.
        DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.replaceEntityInTransaction(DownloadRequestDaoImpl.this, oldEntity, newEntity, (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public void update(final DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Writable transactional run of the keyed UPDATE OR REPLACE.
        DBUtil.performBlocking(this.__db, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object obj) {
                return DownloadRequestDaoImpl.updateWithConnection(DownloadRequestDaoImpl.this, entity, (SQLiteConnection) obj);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Empty because the enum is converted inline by the private helpers, not by a separate
         * type converter.
         */
        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }

    // Lets the static transaction bodies reach the inherited implementations.
    private DownloadRequestEntity superProcessByUri(String remoteUri) {
        return super.popByUri(remoteUri);
    }

    /**
     * Called only from processEntityInTransaction, so the parent's upsert always runs inside the
     * transaction opened by upsert.
     */
    private DownloadRequestEntity superProcessEntity(DownloadRequestEntity entity) {
        return super.upsert(entity);
    }

    /**
     * Called only from replaceEntityInTransaction.
     */
    private void superReplaceEntity(DownloadRequestEntity oldEntity, DownloadRequestEntity newEntity) {
        super.replace(oldEntity, newEntity);
    }
}
