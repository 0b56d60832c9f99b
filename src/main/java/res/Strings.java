/*
 * Maps message names to string resource ids as public static final int constants, each copying one
 * R.string id. Callers pass these ids on to whatever resolves and shows the text, and the class
 * keeps no state.
 */
package res;

import com.midevan.clientmdm.R;

/**
 * Ids of the messages that the Sony policy managers and the device-owner permission helper report.
 */
public final class Strings {
    public static final int apnAddFailed = R.string.apn_add_failed;
    /**
     * Prefix and suffix are separate resources, so a message built from them is two strings joined
     * around other text rather than one formatted string.
     */
    public static final int listTypeInvalidPrefix = R.string.list_type_invalid_prefix;
    public static final int listTypeInvalidSuffix = R.string.list_type_invalid_suffix;
    public static final int listTypeMissing = R.string.list_type_missing;
    public static final int criteriaListEmpty = R.string.criteria_list_empty;
    public static final int invalidCriteriaPrefix = R.string.invalid_criteria_prefix;
    public static final int applicationListError = R.string.application_list_error;
    public static final int applicationControlInvalid = R.string.application_control_invalid;
    public static final int applicationListUnsupported = R.string.application_list_unsupported;
    public static final int installErrorMinusOne = R.string.install_error_minus_one;
    public static final int installErrorMinusTwo = R.string.install_error_minus_two;
    public static final int installErrorMinusThree = R.string.install_error_minus_three;
    public static final int installError = R.string.install_error;
    public static final int installUnsupported = R.string.install_unsupported;
    public static final int uninstallError = R.string.uninstall_error;
    public static final int uninstallUnsupported = R.string.uninstall_unsupported;
    public static final int permissionNotApplied = R.string.permission_not_applied;
    public static final int packageNotInstalled = R.string.package_not_installed;

    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private Strings() {
    }
}
