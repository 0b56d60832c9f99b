/*
 * Holds one int constant per message that the device-management helpers report, each copying a
 * single R.string id, so a helper names a message through this class and whoever shows it resolves
 * the id to text. Fields appear in alphabetical order of their names, so a new id goes where its
 * name sorts. All but the first two point to resources whose names share one common prefix.
 */
package resources;

import com.midevan.clientmdm.R;

/**
 * Ids of the messages that the Samsung Knox helpers report.
 */
public final class ResourceStrings {
    /**
     * These two keep the resource's own name unchanged, so the field and resource names match
     * exactly.
     */
    public static final int admin_removable_error = R.string.admin_removable_error;
    public static final int admin_removable_exception = R.string.admin_removable_exception;
    /**
     * Unlike the unknown-type and unsupported-field messages below, the APN error has a prefix id
     * but no matching suffix id.
     */
    public static final int apnErrorPrefix = R.string.knox_apn_error_prefix;
    /**
     * Field and resource word order differ here, so search by the resource name when tracing where
     * the text is defined.
     */
    public static final int deviceNotCompatibleVpn = R.string.knox_vpn_device_not_compatible;
    public static final int emergencyCallError = R.string.knox_emergency_call_error;
    public static final int encryptionPendingPassword = R.string.knox_encryption_pending_password;
    /**
     * Adding to the black list and adding to the white list report under separate ids.
     */
    public static final int errorAddToBlackList = R.string.knox_error_add_to_black_list;
    public static final int errorAddToWhiteList = R.string.knox_error_add_to_white_list;
    public static final int errorApplicationControl = R.string.knox_error_application_control;
    public static final int errorApplicationPolicy = R.string.knox_error_application_policy;
    public static final int errorBlockAllApplications = R.string.knox_error_block_all_applications;
    public static final int errorCleanLists = R.string.knox_error_clean_lists;
    public static final int errorConfiguringVpn = R.string.knox_error_configuring_vpn;
    public static final int errorCreatingVpn = R.string.knox_error_creating_vpn;
    public static final int errorDisableApplication = R.string.knox_error_disable_application;
    public static final int errorEmptyPackageName = R.string.knox_error_empty_package_name;
    public static final int errorExternalStorageMounted = R.string.knox_error_external_storage_mounted;
    public static final int errorInstallFailed = R.string.knox_error_install_failed;
    public static final int errorInstallFileNotFound = R.string.knox_error_install_file_not_found;
    public static final int errorInvalidCriterion = R.string.knox_error_invalid_criterion;
    /**
     * Three kill ids separate a failed kill, an exception during it and a device that lacks the
     * feature.
     */
    public static final int errorKillApplications = R.string.knox_error_kill_applications;
    public static final int errorKillException = R.string.knox_error_kill_exception;
    public static final int errorKillNotSupported = R.string.knox_error_kill_not_supported;
    public static final int errorListEntry = R.string.knox_error_list_entry;
    public static final int errorMissingApplicationId = R.string.knox_error_missing_application_id;
    public static final int errorMissingCriteria = R.string.knox_error_missing_criteria;
    public static final int errorMissingInstallIdentifier = R.string.knox_error_missing_install_identifier;
    public static final int errorMissingType = R.string.knox_error_missing_type;
    public static final int errorRemoveListEntry = R.string.knox_error_remove_list_entry;
    public static final int errorRemovingVpn = R.string.knox_error_removing_vpn;
    public static final int errorSettingPassword = R.string.knox_error_setting_password;
    public static final int errorSettingPppEncryption = R.string.knox_error_setting_ppp_encryption;
    public static final int errorSettingPsk = R.string.knox_error_setting_psk;
    public static final int errorSettingUserName = R.string.knox_error_setting_user_name;
    public static final int errorUninstallFailed = R.string.knox_error_uninstall_failed;
    /**
     * Each prefix from here on has a matching suffix id, which apnErrorPrefix does not.
     */
    public static final int errorUnknownTypePrefix = R.string.knox_error_unknown_type_prefix;
    public static final int errorUnknownTypeSuffix = R.string.knox_error_unknown_type_suffix;
    public static final int errorUnsupportedFieldPrefix = R.string.knox_error_unsupported_field_prefix;
    public static final int errorUnsupportedFieldSuffix = R.string.knox_error_unsupported_field_suffix;
    /**
     * Encryption and decryption failures get separate ids for internal and external storage, four
     * ids in all.
     */
    public static final int externalDecryptionError = R.string.knox_external_decryption_error;
    public static final int externalEncryptionError = R.string.knox_external_encryption_error;
    public static final int internalDecryptionError = R.string.knox_internal_decryption_error;
    public static final int internalEncryptionError = R.string.knox_internal_encryption_error;
    /**
     * Snake_case fields such as this one and the proxy ids sit among camelCase ones; callers must
     * use each spelling as declared.
     */
    public static final int knox_not_supported = R.string.knox_not_supported;
    public static final int passwordNeededForVpn = R.string.knox_password_needed_for_vpn;
    public static final int phoneRestrictionUnsupported = R.string.knox_phone_restriction_unsupported;
    public static final int proxy_clean_error = R.string.knox_proxy_clean_error;
    public static final int proxy_error = R.string.knox_proxy_error;
    public static final int removingVpnIsNull = R.string.knox_removing_vpn_is_null;
    public static final int restrictionsError = R.string.knox_restrictions_error;
    public static final int safeModeError = R.string.knox_safe_mode_error;
    /**
     * Like the kill ids above, the three safe-mode ids separate an error, a failure and a lack of
     * support.
     */
    public static final int safeModeFailed = R.string.knox_safe_mode_failed;
    public static final int safeModeUnsupported = R.string.knox_safe_mode_unsupported;
    public static final int unknownError = R.string.knox_unknown_error;
    public static final int vpnIsNull = R.string.knox_vpn_is_null;

    /**
     * Private and empty, so the class is never instantiated and only its constants are used.
     */
    private ResourceStrings() {
    }
}
