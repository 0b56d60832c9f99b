package app.restrictions;

/**
 * The restrictions applied through Android's own device admin: the camera (restricted or not) and
 * the internal storage encryption that the policy locks on.
 */
public interface RestrictionsApi {
    void setRestricted(boolean restricted);

    boolean isRestricted();

    /**
     * true asks for storage encryption, false withdraws the request.
     */
    void setLocked(boolean locked);
}
