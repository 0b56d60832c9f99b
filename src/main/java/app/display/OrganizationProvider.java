package app.display;

import kotlin.coroutines.Continuation;

/**
 * Abstraction gérant la récupération de l'organisation.
 */
public interface OrganizationProvider {
    /**
     * Suspending-style signature: the result is a String delivered through the continuation, or
     * returned directly.
     */
    Object getOrganization(Continuation<? super String> continuation);
}
