package app.restrictions;

/**
 * Updates the camera restriction that the policy locks.
 */
public interface RestrictionUpdater {
    /**
     * Same contract as RestrictionSetter: true restricts, false lifts.
     */
    void setRestricted(boolean restricted);
}
