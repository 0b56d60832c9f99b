/*
 * Adapts RestrictionRepository to RestrictionSetter by passing the flag unchanged to the
 * repository's setRestricted. Unlike RestrictionStateWriter, it calls setRestricted rather than
 * setLocked.
 */
package app.restrictions;

import app.devicepolicy.RestrictionRepository;

import kotlin.jvm.internal.Intrinsics;

public final class RestrictionStateToggle implements RestrictionSetter {
    private final RestrictionRepository repository;

    public RestrictionStateToggle(RestrictionRepository restrictionsRepository) {
        Intrinsics.checkNotNullParameter(restrictionsRepository, "restrictionsRepository");
        this.repository = restrictionsRepository;
    }

    @Override // app.restrictions.RestrictionSetter
    public void setRestricted(boolean restricted) {
        this.repository.setRestricted(restricted);
    }
}
