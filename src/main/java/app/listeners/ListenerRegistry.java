/*
 * Declares register and unregister, each pairing an event Class with an EventCallback.
 */
package app.listeners;

public interface ListenerRegistry {
    void register(Class eventType, EventCallback callback);

    void unregister(Class eventType, EventCallback callback);
}
