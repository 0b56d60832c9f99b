// R0.F stands for androidx.room.RoomOpenDelegate: a, b, f, g, h, i, j are its createAllTables, dropAllTables, onCreate, onOpen, onPostMigrate, onPreMigrate, onValidateSchema; F.a_2 is its ValidationResult.
package R0;

import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

public abstract class F extends RoomOpenDelegate {
    public F(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
    }

    public abstract void a(SQLiteConnection connection);

    public abstract void b(SQLiteConnection connection);

    public abstract void f(SQLiteConnection connection);

    public abstract void g(SQLiteConnection connection);

    public abstract void h(SQLiteConnection connection);

    public abstract void i(SQLiteConnection connection);

    public abstract a_2 j(SQLiteConnection connection);

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        a(connection);
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        b(connection);
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
        f(connection);
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        g(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        h(connection);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        i(connection);
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        a_2 result = j(connection);
        return new ValidationResult(result.isValid, result.expectedFoundMsg);
    }

    public static final class a_2 {
        final boolean isValid;
        final String expectedFoundMsg;

        public a_2(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
