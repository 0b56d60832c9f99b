// V0.d_2 stands for androidx.room.migration.MigrationKt: a is Migration(startVersion, endVersion, migrate), taking the project's b6.l_2 function.
package V0;

import androidx.room.migration.Migration;
import androidx.room.migration.MigrationKt;

import b6.l_2;

import kotlin.Unit;

public final class d_2 {
    private d_2() {
    }

    public static Migration a(int startVersion, int endVersion, l_2 migrate) {
        return MigrationKt.Migration(startVersion, endVersion, database -> {
            migrate.c(database);
            return Unit.INSTANCE;
        });
    }
}
