package injection;

import app.restrictions.CameraState;
import app.restrictions.RestrictionSetter;
import app.restrictions.RestrictionUpdater;

/**
 * Getters are matched by return type, so each type here must be bound.
 */
public interface PolicyComponent {
    /** The internal storage encryption that the policy locks on. */
    RestrictionUpdater getNativeRestrictions();
    /** The camera restriction set through Android's own device admin. */
    RestrictionSetter getCameraRestriction();
    CameraState getCameraState();
}
