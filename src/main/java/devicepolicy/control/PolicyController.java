/*
 * Reads and writes a set of device restrictions through the DevicePolicies and SecureStorage
 * classes, translating between them and the tri-state integers held in BasicRestrictions.
 * readRestrictions calls one status getter per restriction to fill a new BasicRestrictions.
 * applyRestrictions walks the same fields and turns each 0 or 1 into a disable or enable call, and
 * clearRestrictions re-enables each feature whose field is not -1. Most steps are gated by
 * EnterpriseSupport.isFeatureAvailable, so unsupported features are skipped on write and read back
 * as -1. The controller keeps no state and builds fresh policy objects on each call, and the
 * public setters return an empty string on success or a resource string plus detail on failure.
 */
package devicepolicy.control;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;

import app.core.AppLogger;
import app.profile.BasicRestrictions;
import enterprise.policy.EnterpriseSupport;
import enterprise.policy.EnterpriseSupport.PolicyFeature;

import com.sonymobile.enterprise.DevicePolicies;
import com.sonymobile.enterprise.SecureStorage;

import resources.StringRes;

/**
 *
 * Controls device policies
 *
 */
public final class PolicyController {

	/**
	 * The only instance, since the constructor is private; the class keeps no other fields, so
	 * every caller shares this stateless object.
	 */
	public final static PolicyController INSTANCE = new PolicyController();

	private PolicyController() {
	}

	// Status values: 1 = allowed, 0 = restricted, -1 = feature not available

	private int getBrowserStatus(Context context) {
		// Inverts the disabled flag into the allowed convention: disabled true gives 0 and false
		// gives 1, while an unsupported feature returns -1 without creating DevicePolicies at all.
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_BROWSER)) {
			return !(new DevicePolicies(context)).isBrowserDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	/**
	 * The store counts as allowed when com.android.vending is not in list type 0, the same list
	 * applyRestrictions adds it to when the market field is 0, so 1 here means not listed.
	 */
	private int getAppStoreStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
			return !(new DevicePolicies(context)).isApplicationListed(new ComponentName(context, DeviceAdminReceiver.class), "com.android.vending", 0) ? 1
					: 0;
		}
		return -1;
	}

	private int getUsbDebuggingStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_DEBUGGING)) {
			return !(new DevicePolicies(context)).isUsbDebuggingDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	private int getNonMarketAppsStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_NON_MARKET_APPS)) {
			return !(new DevicePolicies(context)).isNonMarketAppsDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	private int getDataRoamingStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_DATA_ROAMING)) {
			return !(new DevicePolicies(context)).isDataRoamingDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	private int getScreenshotStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SCREENSHOT)) {
			return !(new DevicePolicies(context)).isScreenshotDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	private int getTetheringStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_TETHERING)) {
			return !(new DevicePolicies(context)).isTetheringDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Same list type 0 check as the store getter, applied to the com.google.android.youtube
	 * package.
	 */
	private int getYoutubeListStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
			return !(new DevicePolicies(context)).isApplicationListed(new ComponentName(context, DeviceAdminReceiver.class), "com.google.android.youtube",
					0) ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Reports 1 only when SecureStorage returns encryption status 2 and 0 for any other status;
	 * unlike the other getters, 1 here means encryption is on, matching the force-encryption sense
	 * that applyRestrictions uses.
	 */
	private int getSdcardEncryptionStatus2(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ENCRYPTED_SDCARD)) {

			return (new SecureStorage(context)).getSdcardEncryptionStatus() == 2 ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Turns allowed into the inverse setAddUserDisabled flag; returns empty on success, the
	 * failure text plus the not-supported text when the feature is missing, or the failure text
	 * plus the exception message if anything throws.
	 */
	public String setMultiUserAllowed(Context context, boolean allowed, DeviceAdminReceiver adminReceiver) {
		if (allowed)
			AppLogger.logDebug(context, "Trying to allow multi-user");
		else
			AppLogger.logDebug(context, "Trying to disallow multi-user");

		try {
			// The component is built from the runtime class of the passed receiver, so a subclass
			// instance names that subclass rather than DeviceAdminReceiver.
			ComponentName adminName = new ComponentName(context, adminReceiver.getClass());
			DevicePolicies policies = new DevicePolicies(context);

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_ADDING_GUEST_USER)) {
				policies.setAddUserDisabled(adminName, !allowed);
				AppLogger.logDebug(context, "Setting multi-user OK");
				return "";
			}

			String msg = context.getString(StringRes.MULTI_USER_FAILED) + context.getString(StringRes.NOT_SUPPORTED);
			AppLogger.logDebug(context, msg);
			return msg;
		} catch (Exception e) {
			String msg = context.getString(StringRes.MULTI_USER_FAILED) + e.getMessage();
			AppLogger.logException(context, e);
			return msg;
		}
	}

	/**
	 * When AndroidVersion reports a level below 8 the method returns empty without changing
	 * anything, so an empty result does not by itself prove safe mode was set.
	 */
	public String setSafeModeAllowed(Context context, boolean allowed, DeviceAdminReceiver adminReceiver) {
		AppLogger.logDebug(context, "Allow Safe mode " + allowed);
		try {
			if (AndroidVersion.INSTANCE.getApiLevel(context) >= 8) {
				ComponentName adminName = new ComponentName(context, adminReceiver.getClass());
				DevicePolicies policies = new DevicePolicies(context);

				if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SAFE_MODE)) {
					// Passes the path from AndroidVersion.certPath along with the flag; the
					// following log reads the setting back, so it shows the state actually stored
					// rather than the one requested.
					policies.setSafeModeDisabled(adminName, !allowed, AndroidVersion.INSTANCE.certPath(context));
					AppLogger.logDebug(context, "Setting safe mode to " + !policies.isSafeModeDisabled(adminName) + " OK");
					return "";
				}

				String msg = context.getString(StringRes.SAFE_MODE_FAILED) + context.getString(StringRes.NOT_SUPPORTED);
				AppLogger.logDebug(context, msg);
				return msg;
			} else {
				return "";
			}
		} catch (Exception e) {
			String msg = context.getString(StringRes.SAFE_MODE_FAILED) + e.getMessage();
			AppLogger.logException(context, e);
			return msg;
		}
	}

	/**
	 * Each field uses -1 to leave the current setting alone, 0 to restrict and 1 to allow; for
	 * example an AllowAndroidBrowser of 0 calls setBrowserDisabled(true) and 1 calls
	 * setBrowserDisabled(false). Any exception stops the remaining steps but leaves those already
	 * applied in place, and the method then returns the failure text plus the exception message.
	 */
	public String applyRestrictions(Context context, BasicRestrictions restriction, DeviceAdminReceiver adminReceiver) {
		String msg = "";
		try {
			DevicePolicies policies = new DevicePolicies(context);
			SecureStorage secureStorage = new SecureStorage(context);
			ComponentName adminName = new ComponentName(context, adminReceiver.getClass());

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_BROWSER)) {
				if (restriction.getAllowAndroidBrowser() != -1)
					policies.setBrowserDisabled(adminName, restriction.getAllowAndroidBrowser() == 0);
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
				if (restriction.getAllowAndroidMarket() != -1) {
					// List-backed restrictions add the package on 0 and, on 1, remove it only if
					// isApplicationListed finds it, so allowing an app that was never listed makes
					// no list call.
					if (restriction.getAllowAndroidMarket() == 0)
						policies.addApplicationsToList(adminName, new String[] { "com.android.vending" }, 0);
					else if (policies.isApplicationListed(adminName, "com.android.vending", 0))
						policies.removeApplicationsFromList(adminName, new String[] { "com.android.vending" }, 0);
				}
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_DEBUGGING)) {
				if (restriction.getAllowUsbDebug() != -1)
					policies.setUsbDebuggingDisabled(adminName, restriction.getAllowUsbDebug() == 0);
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_NON_MARKET_APPS)) {
				if (restriction.getAllowNonMarketApplicationInstall() != -1)
					policies.setNonMarketAppsDisabled(adminName, restriction.getAllowNonMarketApplicationInstall() == 0);
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
				// This entry uses list type 4 rather than 0 and also needs AndroidVersion level 6
				// or higher; getClientMdmListStatus reads the same list back.
				if (restriction.getAllowPushManagerUninstall() != -1 && AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
					if (restriction.getAllowPushManagerUninstall() == 0)
						policies.addApplicationsToList(adminName, new String[] { "com.midevan.clientmdm" }, 4);
					else if (policies.isApplicationListed(adminName, "com.midevan.clientmdm", 4))
						policies.removeApplicationsFromList(adminName, new String[] { "com.midevan.clientmdm" }, 4);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_DATA_ROAMING)) {
				if (restriction.getAllowRoamingData() != -1) {
					// Data roaming has its own try block, so a failure here is logged and the
					// later restrictions still run.
					try {
						policies.setDataRoamingDisabled(adminName, restriction.getAllowRoamingData() == 0);
					} catch (Exception e) {
						AppLogger.logException(context, e);
					}
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_ROAMING_AUTO_SYNC)) {
				if (restriction.getAllowRoamingSync() != -1)
					policies.setAutoSyncWhenRoamingDisabled(adminName, restriction.getAllowRoamingSync() == 0);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SCREENSHOT)) {
				if (restriction.getAllowScreenshot() != -1)
					policies.setScreenshotDisabled(adminName, restriction.getAllowScreenshot() == 0);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
				if (restriction.getAllowYoutube() != -1) {
					if (restriction.getAllowYoutube() == 0)
						policies.addApplicationsToList(adminName, new String[] { "com.google.android.youtube" }, 0);
					else if (policies.isApplicationListed(adminName, "com.google.android.youtube", 0))
						policies.removeApplicationsFromList(adminName, new String[] { "com.google.android.youtube" }, 0);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ENCRYPTED_SDCARD)) {
				// The sense is reversed here: 1 forces encryption on and 0 turns it off.
				if (restriction.getForceExternalStorageEncryption() != -1)
					secureStorage.setSdcardEncryption(adminName, restriction.getForceExternalStorageEncryption() == 1);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_MASS_STORAGE)) {
				if (restriction.getAllowUsbFileSharing() != -1)
					policies.setUsbMassStorageDisabled(adminName, restriction.getAllowUsbFileSharing() == 0);
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_TETHERING)) {
				if (restriction.getAllowTethering() != -1)
					policies.setTetheringDisabled(adminName, restriction.getAllowTethering() == 0 ? true : false);
			}

			return "";
		} catch (Exception e) {
			msg = context.getString(StringRes.RESTRICTIONS_FAILED) + e.getMessage();
			AppLogger.logException(context, e);
		}
		return msg;
	}

	/**
	 * Unlike the other getters, this one is gated only by the AndroidVersion level, not by
	 * EnterpriseSupport; it returns 1 when com.midevan.clientmdm is absent from list type 4 and 0
	 * when it is listed.
	 */
	public int getClientMdmListStatus(Context context) {
		if (AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
			return !(new DevicePolicies(context)).isApplicationListed(new ComponentName(context, DeviceAdminReceiver.class), "com.midevan.clientmdm", 4) ? 1
					: 0;
		}
		return -1;
	}

	/**
	 * Public, unlike most neighbouring getters, but with the same 1, 0 and -1 mapping from the
	 * disabled flag.
	 */
	public int getAutoSyncRoamingStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_ROAMING_AUTO_SYNC)) {
			return !(new DevicePolicies(context)).isAutoSyncWhenRoamingDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	public int getUsbMassStorageStatus(Context context) {
		if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_MASS_STORAGE)) {
			return !(new DevicePolicies(context)).isUsbMassStorageDisabled(new ComponentName(context, DeviceAdminReceiver.class)) ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Fills the fields in a fixed order; if one getter throws, the exception is logged and the
	 * remaining fields keep whatever values the new BasicRestrictions started with, so a partly
	 * filled object is returned rather than null. The result uses the same encoding that
	 * applyRestrictions and clearRestrictions accept.
	 */
	public BasicRestrictions readRestrictions(Context context) {
		BasicRestrictions restrictions = new BasicRestrictions();
		try {
			restrictions.setAllowAndroidBrowser(getBrowserStatus(context));
			restrictions.setAllowAndroidMarket(getAppStoreStatus(context));
			restrictions.setAllowUsbDebug(getUsbDebuggingStatus(context));
			restrictions.setAllowNonMarketApplicationInstall(getNonMarketAppsStatus(context));
			restrictions.setAllowPushManagerUninstall(getClientMdmListStatus(context));
			restrictions.setAllowRoamingData(getDataRoamingStatus(context));
			restrictions.setAllowRoamingSync(getAutoSyncRoamingStatus(context));
			restrictions.setAllowScreenshot(getScreenshotStatus(context));
			restrictions.setAllowYoutube(getYoutubeListStatus(context));
			restrictions.setForceExternalStorageEncryption(getSdcardEncryptionStatus2(context));
			restrictions.setAllowUsbFileSharing(getUsbMassStorageStatus(context));
			restrictions.setAllowTethering(getTetheringStatus(context));
		} catch (Exception e) {
			AppLogger.logException(context, e);
		}
		return restrictions;
	}

	/**
	 * Inverts removable into setDeactivationDisabled; unlike the other setters, this one logs the
	 * message in every case, including the empty one on success, and folds any exception into the
	 * message instead of passing it to logException.
	 */
	public String setAdminRemovable(Context context, boolean removable, DeviceAdminReceiver adminReceiver) {
		String msg = "";
		AppLogger.logDebug(context, "Sony is admin removable");
		try {
			ComponentName adminName = new ComponentName(context, adminReceiver.getClass());
			DevicePolicies policies = new DevicePolicies(context);
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_DEACTIVATION)) {
				policies.setDeactivationDisabled(adminName, !removable);
			} else {
				msg = context.getString(StringRes.DEACTIVATION_FAILED) + context.getString(StringRes.NOT_SUPPORTED);
			}
		} catch (Exception e) {
			msg = context.getString(StringRes.DEACTIVATION_FAILED) + e.getMessage();
		}
		AppLogger.logDebug(context, msg);
		return msg;
	}

	/**
	 * Uses the passed restrictions only to choose which features to reset: every field that is not
	 * -1 is set back to enabled whatever its value, so passing the object that was applied undoes
	 * exactly those settings. An exception stops the remaining resets and returns the failure text
	 * plus the message.
	 */
	public String clearRestrictions(Context context, BasicRestrictions restriction, DeviceAdminReceiver adminReceiver) {
		String msg = "";
		try {
			DevicePolicies policies = new DevicePolicies(context);
			SecureStorage secureStorage = new SecureStorage(context);
			ComponentName adminName = new ComponentName(context, adminReceiver.getClass());

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_BROWSER) && restriction.getAllowAndroidBrowser() != -1) {
				policies.setBrowserDisabled(adminName, false);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST)) {
				// The package is removed only when present, mirroring the allow branch of
				// applyRestrictions.
				if (restriction.getAllowAndroidMarket() != -1 && policies.isApplicationListed(adminName, "com.android.vending", 0)) {
					policies.removeApplicationsFromList(adminName, new String[] { "com.android.vending" }, 0);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_DEBUGGING)) {
				if (restriction.getAllowUsbDebug() != -1) {
					policies.setUsbDebuggingDisabled(adminName, false);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_NON_MARKET_APPS)) {
				if (restriction.getAllowNonMarketApplicationInstall() != -1) {
					policies.setNonMarketAppsDisabled(adminName, false);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST) && restriction.getAllowPushManagerUninstall() != -1
					&& AndroidVersion.INSTANCE.getApiLevel(context) >= 6) {
				if (policies.isApplicationListed(adminName, "com.midevan.clientmdm", 4)) {
					policies.removeApplicationsFromList(adminName, new String[] { "com.midevan.clientmdm" }, 4);
				}
			}
			// As in applyRestrictions, a data roaming failure is logged and skipped so the later
			// resets still run.
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_DATA_ROAMING) && restriction.getAllowRoamingData() != -1) {
				try {
					policies.setDataRoamingDisabled(adminName, false);
				} catch (Exception e) {
					AppLogger.logException(context, e);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_ROAMING_AUTO_SYNC) && restriction.getAllowRoamingSync() != -1) {
				policies.setAutoSyncWhenRoamingDisabled(adminName, false);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_SCREENSHOT) && restriction.getAllowScreenshot() != -1) {
				policies.setScreenshotDisabled(adminName, false);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.BLACK_AND_WHITE_LIST) && restriction.getAllowYoutube() != -1) {
				if (policies.isApplicationListed(adminName, "com.google.android.youtube", 0)) {
					policies.removeApplicationsFromList(adminName, new String[] { "com.google.android.youtube" }, 0);
				}
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.ENCRYPTED_SDCARD) && restriction.getForceExternalStorageEncryption() != -1) {
				// Clearing turns encryption off, the opposite of the 1 that forces it on.
				secureStorage.setSdcardEncryption(adminName, false);
			}
			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_USB_MASS_STORAGE) && restriction.getAllowUsbFileSharing() != -1) {
				policies.setUsbMassStorageDisabled(adminName, false);
			}

			if (EnterpriseSupport.isFeatureAvailable(context, PolicyFeature.DISABLE_TETHERING) && restriction.getAllowTethering() != -1) {
				policies.setTetheringDisabled(adminName, false);
			}
		} catch (Exception e) {
			msg = context.getString(StringRes.CLEAR_RESTRICTIONS_FAILED) + e.getMessage();
			AppLogger.logException(context, e);
		}
		return msg;
	}
}
