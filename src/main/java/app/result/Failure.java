package app.result;

import app.core.Message;

/**
 * Common shape of a failed operation, which carries only a message to show.
 */
public interface Failure {
    Message getMessage();

    /** Base of the failures below, each of which carries only its message. */
    abstract class Reason implements Failure {
        private final Message message;

        Reason(Message message) {
            this.message = message;
        }

        @Override
        public Message getMessage() {
            return this.message;
        }
    }

    /** The app is not an active device admin. */
    final class NotAdmin extends Reason {
        public NotAdmin(Message message) {
            super(message);
        }
    }

    /** The Android version does not allow the operation. */
    final class UnsupportedSdk extends Reason {
        public UnsupportedSdk(Message message) {
            super(message);
        }
    }

    /** The screen could not be locked. */
    final class LockFailed extends Reason {
        public LockFailed(Message message) {
            super(message);
        }
    }

    /** The item is not on the device. */
    final class NotFound extends Reason {
        public NotFound(Message message) {
            super(message);
        }
    }

    /** The device refused the operation. */
    final class Rejected extends Reason {
        public Rejected(Message message) {
            super(message);
        }
    }

    /** The device cannot do it now. */
    final class Unavailable extends Reason {
        public Unavailable(Message message) {
            super(message);
        }
    }

    /** The operation threw. */
    final class Unexpected extends Reason {
        public Unexpected(Message message) {
            super(message);
        }
    }
}
