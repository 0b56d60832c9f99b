// X0.l_2 stands for androidx.room.util.SQLiteStatementUtil: c is getColumnIndexOrThrow.
package X0;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

public final class l_2 {
    private l_2() {
    }

    public static int c(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
}
