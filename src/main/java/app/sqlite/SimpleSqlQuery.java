/*
 * Pairs fixed SQL text with an optional array of positional arguments. On bindTo, it hands them to
 * one shared Binder that binds each one by its runtime type.
 */
package app.sqlite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleSqlQuery implements SqlQuery {
    /**
     * The Binder holds no state, so every query can share this one instance.
     */
    public static final Binder binder = new Binder(null);
    /**
     * May be null, which binds nothing, and array order sets each parameter index.
     */
    private final Object[] bindArgs;
    private final String query;

    public SimpleSqlQuery(String query, Object[] bindArgs) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.query = query;
        this.bindArgs = bindArgs;
    }

    @Override
    public void bindTo(SqliteStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        binder.bindAll(statement, this.bindArgs);
    }

    @Override
    public String getSql() {
        return this.query;
    }

    /**
     * Convenience form for SQL with no arguments, so bindTo then binds nothing.
     */
    public SimpleSqlQuery(String query) {
        this(query, null);
    }

    public static final class Binder {
        private Binder() {
        }

        public /* synthetic */ Binder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Float, Integer, Short and Byte widen to the double or long binders, and Boolean binds as
         * 1 or 0, while any other type throws IllegalArgumentException.
         */
        private void bindArg(SqliteStatement statement, int index, Object value) {
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else if (value instanceof Float) {
                statement.bindDouble(index, (float) value);
            } else if (value instanceof Double) {
                statement.bindDouble(index, (double) value);
            } else if (value instanceof Long) {
                statement.bindLong(index, (long) value);
            } else if (value instanceof Integer) {
                statement.bindLong(index, (long) (int) value);
            } else if (value instanceof Short) {
                statement.bindLong(index, (long) (short) value);
            } else if (value instanceof Byte) {
                statement.bindLong(index, (long) (byte) value);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value).booleanValue() ? 1L : 0L);
            } else {
                throw new IllegalArgumentException("Cannot bind " + value + " at index " + index + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
            }
        }

        /**
         * Indexes start at 1 because index is raised before each bind: args {"a", 5} give
         * bindString(1, "a") then bindLong(2, 5). An unsupported element throws at its position,
         * leaving the earlier ones already bound.
         */
        public final void bindAll(SqliteStatement statement, Object[] args) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            if (args == null) {
                return;
            }
            int length = args.length;
            int i = 0;
            int index = 0;
            while (i < length) {
                Object element = args[i];
                index++;
                this.bindArg(statement, index, element);
                i++;
            }
        }
    }
}
