/*
 * Adds three execute methods to a statement that can bind values.
 */
package app.sqlite;

public interface CompiledSqliteStatement extends SqliteStatement {
    void execute();

    long executeInsert();

    int executeUpdateDelete();
}
