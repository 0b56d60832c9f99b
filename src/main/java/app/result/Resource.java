/*
 * Holds one step of a load: a status of success, error or loading, plus optional data, exception
 * and user-facing message. Factory builds each state. Loading and success carry data only, while
 * error carries a required message and an optional exception. errorWithText wraps plain text in a
 * Message.DynamicString. The helpers taking an int fill in omitted arguments from a bit mask
 * before delegating.
 */
package app.result;

import app.core.Message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class Resource {
    public static final Factory Companion = new Factory(null);
    private final Object data;
    private final Exception error;
    private final Message message;
    private final Status status;

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        /**
         * Bit 1 of i means the data argument was omitted and is replaced by null; the last
         * parameter is ignored.
         */
        public static Resource loading$default(Factory factory, Object obj, int i, Object obj2) {
            if ((i & 1) != 0) {
                obj = null;
            }
            return factory.loading(obj);
        }

        public final Resource loading(Object obj) {
            return new Resource(Status.LOADING, obj, null, null);
        }

        /**
         * Bit 2 marks the exception as omitted. errorDefault(f, msg, e, 2, null) calls error(msg,
         * null), while a mask of 0 passes e through.
         */
        public static Resource errorDefault(Factory factory, Message message, Exception exc, int i, Object obj) {
            if ((i & 2) != 0) {
                exc = null;
            }
            return factory.error(message, exc);
        }

        public final Resource error(Message message, Exception exc) {
            Intrinsics.checkNotNullParameter(message, "message");
            return new Resource(Status.ERROR, null, exc, message);
        }

        public static Resource errorTextDefault(Factory factory, String str, Exception exc, int i, Object obj) {
            if ((i & 2) != 0) {
                exc = null;
            }
            return factory.errorWithText(str, exc);
        }

        public final Resource errorWithText(String message, Exception exc) {
            Intrinsics.checkNotNullParameter(message, "message");
            return new Resource(Status.ERROR, null, exc, new Message.DynamicString(message));
        }

        public final Resource success(Object data) {
            return new Resource(Status.SUCCESS, data, null, null);
        }
    }

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Only status is required. A Resource built directly can hold any combination of the other
     * three, including a null message with ERROR.
     */
    public Resource(Status status, Object obj, Exception exc, Message message) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.data = obj;
        this.error = exc;
        this.message = message;
    }

    public final Object getData() {
        return this.data;
    }

    public final Message getMessage() {
        return this.message;
    }

    public final Status getStatus() {
        return this.status;
    }

    /**
     * Looks only at status, so a SUCCESS carrying null data still reports true.
     */
    public final boolean isSuccess() {
        return this.status == Status.SUCCESS;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) obj;
        return this.status == resource.status && Intrinsics.areEqual(this.data, resource.data) && Intrinsics.areEqual(this.error, resource.error) && Intrinsics.areEqual(this.message, resource.message);
    }

    public int hashCode() {
        // Standard 31-multiplier combination over status, data, error and message in that order,
        // with 0 for each null, consistent with equals comparing all four.
        int hashCode = this.status.hashCode() * 31;
        Object obj = this.data;
        int hashCode2 = (hashCode + (obj == null ? 0 : obj.hashCode())) * 31;
        Exception exc = this.error;
        int hashCode3 = (hashCode2 + (exc == null ? 0 : exc.hashCode())) * 31;
        Message message = this.message;
        return hashCode3 + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        return "Result(Status = " + this.status + " , data = " + this.data + " , error = " + this.error + " , message= " + this.message + ")";
    }
}
