package app.result;

import app.core.Message;

import c6.s_2;

/**
 * Failure reported by the server side; the message is required.
 */
public final class ServerFailure implements Failure {
    private final Message message;

    public ServerFailure(Message message) {
        s_2.f(message, "message");
        this.message = message;
    }

    @Override
    public Message getMessage() {
        return this.message;
    }
}
