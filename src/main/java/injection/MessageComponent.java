package injection;

import messaging.MessageBus;

/**
 * Gives non-injected callers the app's message bus.
 */
public interface MessageComponent {
    /**
     * Use only where constructor injection cannot reach the caller.
     */
    MessageBus getMessageBus();
}
