/*
 * Room implementation of CertificateDao for certificates_table. Each public method hands a block
 * to DBUtil.performSuspending along with the caller's Continuation. The block runs on a
 * SQLiteConnection that Room supplies. The blocks go through static *Lambda wrappers to private
 * helpers. Those helpers prepare and step statements directly, or use the insert adapter. The
 * serial number is a BigInteger in the entity and text in the table, and the shared ValueConverter
 * handles both directions.
 */
package app.catalog.dao;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CertificateEntity;

import mapper.ValueConverter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class CertificateDao_Impl extends CertificateDao {

    public static final Companion Companion = new Companion(null);

    private final RoomDatabase database;

    private final EntityInsertAdapter<Object> insertAdapter;
    /**
     * Used by both the insert adapter and queryAll, so writing and reading the serial number use
     * the same text format.
     */
    private final ValueConverter converters;


    public CertificateDao_Impl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");

        this.converters = new ValueConverter();
        this.database = __db;
        this.insertAdapter = new EntityInsertAdapter<Object>() {
            protected void bindEntity(SQLiteStatement statement, CertificateEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindText(1, entity.getName());
                statement.bindText(2, entity.getType());
                // The BigInteger serial is stored as text via the converter; queryAll parses it
                // back with parseBigInteger.
                statement.bindText(3, CertificateDao_Impl.getConverters(CertificateDao_Impl.this).bigIntegerToString(entity.getSerialNumber()));
                statement.bindText(4, entity.getIssuer());
                // keystore is an int widened to long for binding; queryAll narrows it back with an
                // int cast.
                statement.bindLong(5, entity.getKeystore());
            }


            @Override
            protected String createQuery() {
                // OR ABORT means a row that breaks a table constraint makes the insert fail with
                // an error rather than being replaced or skipped.
                return "INSERT OR ABORT INTO `certificates_table` (`name`,`type`,`serialNumber`,`issuer`,`keystore`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Object obj) {
                bindEntity(statement, (CertificateEntity) obj);
            }


        };
    }

    /**
     * Thin static wrappers so the lambdas in the public methods call plain static helpers with the
     * DAO and SQL passed in.
     */
    public static List getAllLambda(String sql, CertificateDao_Impl dao, SQLiteConnection connection) {
        return queryAll(sql, dao, connection);
    }

    public static Unit deleteAllLambda(String sql, SQLiteConnection connection) {
        return executeDeleteAll(sql, connection);
    }

    public static Unit insertAllLambda(CertificateDao_Impl dao, List list, SQLiteConnection connection) {
        return executeInsertAll(dao, list, connection);
    }

    public static final ValueConverter getConverters(CertificateDao_Impl $this) {
        return $this.converters;
    }

    private static final Unit executeDeleteAll(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Stepping once runs the DELETE; the finally closes the statement even when step throws.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if
     * the result has no such column. Each step() that returns true yields one CertificateEntity,
     * so an empty table gives an empty list.
     */
    private static final List queryAll(String sql, CertificateDao_Impl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        List list;
        try {
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int serialNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serialNumber");
            int issuerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "issuer");
            int keystoreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keystore");
            list = new ArrayList<>();
            while (statement.step()) {
                String name = statement.getText(nameIndex);
                String type = statement.getText(typeIndex);
                String serialNumberText = statement.getText(serialNumberIndex);
                BigInteger serialNumber = dao.converters.parseBigInteger(serialNumberText);
                String issuer = statement.getText(issuerIndex);
                // The stored long is cast to int, keeping only its low 32 bits.
                int keystore = (int) statement.getLong(keystoreIndex);
                list.add(new CertificateEntity(name, type, serialNumber, issuer, keystore));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    private static final Unit executeInsertAll(CertificateDao_Impl dao, List list, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The adapter binds and runs its INSERT once per element of the list.
        dao.insertAdapter.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteAll(kotlin.coroutines.Continuation continuation) {
        // false, true asks for a writable connection inside a transaction.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> deleteAllLambda("DELETE FROM certificates_table", (SQLiteConnection) connection), continuation);
        // suspended: hand the marker back to the caller
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // When the call did not suspend, the block's Unit is returned directly.
        return Unit.INSTANCE;
    }

    @Override
    public Object getAll(kotlin.coroutines.Continuation continuation) {
        // true, false asks for a read-only connection without a transaction; the result is either
        // the suspension marker or the list from queryAll.
        return DBUtil.performSuspending(database, true, false,
                connection -> getAllLambda("SELECT * FROM certificates_table", this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object insertAll(List list, kotlin.coroutines.Continuation continuation) {
        // Same writable, transactional mode as deleteAll, so the whole batch goes through one
        // transaction.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> insertAllLambda(this, list, (SQLiteConnection) connection), continuation);
        // suspended: hand the marker back to the caller
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Always returns an empty list.
         */
        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
