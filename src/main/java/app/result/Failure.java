package app.result;

import app.core.Message;

/**
 * Common shape of a failed operation, which carries only a message to show.
 */
public interface Failure {
    Message getMessage();
}
