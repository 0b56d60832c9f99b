/*
 * Static factory returning a new FactoryResetProtectionPolicy.Builder on every call, so callers
 * never share builder state.
 */
package app.devicepolicy2;

import android.app.admin.FactoryResetProtectionPolicy;

public abstract class FactoryResetPolicyBuilders {
    public static FactoryResetProtectionPolicy.Builder newFactoryResetProtectionBuilder() {
        return new FactoryResetProtectionPolicy.Builder();
    }
}
