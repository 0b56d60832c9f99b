// R0.g_2 stands for androidx.room.EntityDeleteOrUpdateAdapter: a is its bind, b its createQuery.
package R0;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public abstract class g_2 extends EntityDeleteOrUpdateAdapter<Object> {
    public abstract void a(SQLiteStatement statement, Object entity);

    protected abstract String b();

    @Override
    protected final void bind(SQLiteStatement statement, Object entity) {
        a(statement, entity);
    }

    @Override
    protected final String createQuery() {
        return b();
    }
}
