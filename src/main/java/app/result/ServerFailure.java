/*
 * Failure holding a required Message, rejected if null at construction and returned unchanged by
 * getMessage.
 */
package app.result;

import app.core.Message;

import kotlin.jvm.internal.Intrinsics;

public final class ServerFailure implements Failure {
    private final Message message;

    public ServerFailure(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public Message getMessage() {
        return this.message;
    }
}
