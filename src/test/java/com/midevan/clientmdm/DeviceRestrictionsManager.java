package com.midevan.clientmdm;

import android.content.RestrictionsManager;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRestrictionsManager;

/**
 * A device's RestrictionsManager, for every test (robolectric.properties): while no managed configuration is set it
 * answers an empty bundle, as a device does, where Robolectric's answers null.
 */
@Implements(RestrictionsManager.class)
public class DeviceRestrictionsManager extends ShadowRestrictionsManager {
    @Implementation
    @Override
    protected Bundle getApplicationRestrictions() {
        // super answers null while no managed configuration is set.
        Bundle restrictions = super.getApplicationRestrictions();
        return restrictions == null ? new Bundle() : restrictions;
    }
}
