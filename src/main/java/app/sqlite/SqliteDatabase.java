/*
 * Describes a closeable SQLite database handle: transaction control, statement compiling, plain
 * and argument-bound SQL execution, cursor queries and row updates, plus state checks such as
 * path, open and read-only.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    CompiledSqliteStatement compileStatement(String sql);

    void endTransaction();

    void execSql(String sql);

    void execSqlWithArgs(String sql, Object[] args);

    List getAttachedDbs();

    String getPath();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    boolean isReadOnly();

    /**
     * Takes a SqlQuery, so the SQL text and its argument binding travel together.
     */
    Cursor query(SqlQuery query);

    Cursor queryWithSignal(SqlQuery query, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();

    int updateRows(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);

    void yieldIfContended();
}
