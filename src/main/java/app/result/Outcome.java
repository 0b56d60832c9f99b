/*
 * Two-case result type: Error wraps a required Failure, and Success wraps any data, including
 * null. Both compare by their single field, so two Successes with equal data are equal. They print
 * as Error(error=…) or Success(data=…).
 */
package app.result;

import kotlin.jvm.internal.Intrinsics;

public interface Outcome {

    public static final class Error implements Outcome {
        private final Failure error;

        public Error(Failure error) {
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        public final Failure getError() {
            return this.error;
        }

        /**
         * Equality delegates to the wrapped Failure's equals. ConnectionFailure and ServerFailure
         * do not override it, so two Errors wrapping separate instances with the same message
         * compare unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error error = (Error) obj;
            return Intrinsics.areEqual(this.error, error.error);
        }

        public int hashCode() {
            return this.error.hashCode();
        }

        public String toString() {
            return "Error(error=" + this.error + ")";
        }
    }

    public static final class Success implements Outcome {
        private final Object data;

        /**
         * Unlike Error, there is no null check here, so Success(null) is a valid value.
         */
        public Success(Object obj) {
            this.data = obj;
        }

        public final Object getData() {
            return this.data;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            return Intrinsics.areEqual(this.data, success.data);
        }

        public int hashCode() {
            Object obj = this.data;
            // Null data hashes to 0, consistent with equals, which treats two null datas as equal.
            if (obj == null) {
                return 0;
            }
            return obj.hashCode();
        }

        public String toString() {
            return "Success(data=" + this.data + ")";
        }
    }
}
