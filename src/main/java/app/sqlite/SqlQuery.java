/*
 * Pairs SQL text with a step that binds its arguments to a statement.
 */
package app.sqlite;

public interface SqlQuery {
    void bindTo(SqliteStatement statement);

    String getSql();
}
