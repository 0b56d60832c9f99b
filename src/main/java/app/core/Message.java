/*
 * Models user-facing text either as a literal string or as a string resource with format
 * arguments, and turns either kind into a final string through resolve with a Context. Nested
 * Message arguments are resolved recursively before formatting, so one message can be built from
 * others.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.NoWhenBranchMatchedException;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public sealed abstract class Message {
    /**
     * The private constructor means the only subclasses are the nested types in this file.
     */
    private Message() {
    }

    public static final class DynamicString extends Message {
        private final String value;

        public DynamicString(@NonNull String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Equality and hashing both depend only on the wrapped string.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DynamicString that)) return false;
            return Objects.equals(this.value, that.value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DynamicString(value=" + this.value + ")";
        }
    }

    public static final class FormattedString extends Message {
        private final int resId;
        private final Object args[];

        public FormattedString(int resId, @NonNull Object... args) {
            this.resId = resId;
            this.args = args;
        }

        public Object[] getArgs() {
            return this.args;
        }

        public int getResId() {
            return this.resId;
        }

    }

    public final String resolve(@NonNull Context context) {
        if (this instanceof DynamicString) {
            return ((DynamicString) this).getValue();
        } else if (this instanceof FormattedString) {
            FormattedString formatted = (FormattedString) this;
            int resId = formatted.getResId();
            Object[] args = formatted.getArgs();
            // Message arguments are resolved first with the same context and other arguments pass
            // through unchanged; for example, the arguments (DynamicString("Bob"), 3) become
            // ("Bob", 3) before getString formats them.
            args = Arrays.stream(args)
                    .map(arg -> arg instanceof Message ? ((Message) arg).resolve(context) : arg)
                    .collect(Collectors.toList())
                    .toArray(new Object[0]);
            return context.getString(resId, args);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
