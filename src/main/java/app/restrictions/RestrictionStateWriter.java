/*
 * Adapts RestrictionRepository to RestrictionUpdater. It maps setRestricted onto the repository's
 * setLocked rather than its setRestricted, passing the flag through unchanged.
 */
package app.restrictions;

import app.devicepolicy.RestrictionRepository;

import kotlin.jvm.internal.Intrinsics;

public final class RestrictionStateWriter implements RestrictionUpdater {
    private final RestrictionRepository repository;

    public RestrictionStateWriter(RestrictionRepository restrictionsRepository) {
        Intrinsics.checkNotNullParameter(restrictionsRepository, "restrictionsRepository");
        this.repository = restrictionsRepository;
    }

    @Override // app.restrictions.RestrictionUpdater
    public void setRestricted(boolean restricted) {
        this.repository.setLocked(restricted);
    }
}
