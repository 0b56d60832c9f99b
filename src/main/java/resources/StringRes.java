/*
 * Six string resource ids as upper-case int constants, one for each failure or unsupported case
 * that its name gives; the private constructor keeps the class from being instantiated.
 */
package resources;

import com.midevan.clientmdm.R;

/**
 * Ids of the messages that the Sony device-policy controller reports.
 */
public final class StringRes {
    public static final int MULTI_USER_FAILED = R.string.multi_user_failed;
    public static final int NOT_SUPPORTED = R.string.not_supported;
    public static final int SAFE_MODE_FAILED = R.string.safe_mode_failed;
    public static final int RESTRICTIONS_FAILED = R.string.restrictions_failed;
    public static final int DEACTIVATION_FAILED = R.string.deactivation_failed;
    public static final int CLEAR_RESTRICTIONS_FAILED = R.string.clear_restrictions_failed;

    private StringRes() {
    }
}
