/*
 * Static helper that ends a transaction on the given SqliteDatabase.
 */
package app.sqlite;

public abstract class DatabaseCompat {
    public static void endTransactionSafely(SqliteDatabase db) {
        db.endTransaction();
    }
}
