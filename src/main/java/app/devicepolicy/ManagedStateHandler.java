/*
 * Contract for managed state: a suspend fetch, applying an AndroidBlockingPolicy command, and
 * removal.
 */
package app.devicepolicy;

import commands.AndroidBlockingPolicy;
import kotlin.coroutines.Continuation;

public interface ManagedStateHandler {
    Object fetchState(Continuation continuation);
    Object processCommand(AndroidBlockingPolicy commandPayload, Continuation continuation);
    void remove();
}
