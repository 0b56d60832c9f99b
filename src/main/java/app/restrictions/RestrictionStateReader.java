/*
 * Adapts RestrictionRepository to CameraState. isRestricted returns the repository's isRestricted,
 * so the answer is whatever the repository reports at call time.
 */
package app.restrictions;

import app.devicepolicy.RestrictionRepository;

import kotlin.jvm.internal.Intrinsics;

public final class RestrictionStateReader implements CameraState {
    private final RestrictionRepository repository;

    public RestrictionStateReader(RestrictionRepository restrictionsRepository) {
        Intrinsics.checkNotNullParameter(restrictionsRepository, "restrictionsRepository");
        this.repository = restrictionsRepository;
    }

    @Override // app.restrictions.CameraState
    public boolean isRestricted() {
        return this.repository.isRestricted();
    }
}
