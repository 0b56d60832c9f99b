package app.restrictions;

/**
 * Sets whether the camera is restricted.
 */
public interface RestrictionSetter {
    /**
     * true restricts the camera, false lifts the restriction.
     */
    void setRestricted(boolean restricted);
}
