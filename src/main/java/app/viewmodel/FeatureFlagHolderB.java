/*
 * isSupported always returns true, with no condition or check behind it.
 */
package app.viewmodel;

public abstract class FeatureFlagHolderB {

    public static boolean isSupported() {
        return true;
    }
}
