// R0.i_2 stands for androidx.room.EntityInsertAdapter: a is its bind, b its createQuery, c its insert of a list.
package R0;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public abstract class i_2 extends EntityInsertAdapter<Object> {
    public abstract void a(SQLiteStatement statement, Object entity);

    protected abstract String b();

    public final void c(SQLiteConnection connection, Iterable<?> entities) {
        insert(connection, entities);
    }

    @Override
    protected final void bind(SQLiteStatement statement, Object entity) {
        a(statement, entity);
    }

    @Override
    protected final String createQuery() {
        return b();
    }
}
