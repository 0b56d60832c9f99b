/*
 * Failure that carries a required Message: the constructor rejects null, and getMessage returns
 * the stored instance unchanged.
 */
package app.result;

import app.core.Message;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionFailure implements Failure {
    private final Message message;

    public ConnectionFailure(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public Message getMessage() {
        return this.message;
    }
}
