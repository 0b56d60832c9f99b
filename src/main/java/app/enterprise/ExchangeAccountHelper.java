/*
 * Creates, updates, finds and deletes Exchange accounts through the Knox account policy, using
 * fields of an ApnSettings2 configuration as account data. Each public method first reads the Knox
 * API level from KnoxSdkHelper and returns -2, or false, when that level is zero or less.
 * resolveAccountId is the shared lookup the other methods use to find an existing account id.
 * saveAccount compares the new configuration with the previously saved one, then either edits the
 * matching account through editAccount or deletes it and calls createAccount. createAccount and
 * editAccount modify the configuration object passed to them, so callers see the adjusted sync
 * interval afterwards.
 */
package app.enterprise;

import android.content.Context;
import android.util.Base64;

import app.core.AppLogger;
import app.settings.ApnSettings2;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.Account;
import com.samsung.android.knox.accounts.ExchangeAccount;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Helps managing exchange accounts.
 */
public final class ExchangeAccountHelper {

    /**
     * Shared instance; the class has no other fields, so calls share no state.
     */
    public static final ExchangeAccountHelper INSTANCE = new ExchangeAccountHelper();

    private ExchangeAccountHelper() {
    }

    /**
     * Returns the account id found for the configuration, or -1 when Knox is unavailable, nothing
     * matches or the policy throws. From API level 2, a non-empty note is matched first against
     * each EAS account's email address. The policy's getAccountId lookup on apnAddress,
     * profileName and server is the fallback, and it is the only path below level 2.
     */
    private long resolveAccountId(Context context, ApnSettings2 configuration) {
        long accountId = -1;
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ExchangeAccountPolicy exchangeAccountPolicy = edm.getExchangeAccountPolicy();
            AppLogger.logDebug(context, "SamsungAS : account id");
            try {
                if (level >= 2) {
                    if (configuration.getNote() == null || configuration.getNote().length() == 0) {
                        AppLogger
                                .logDebug(
                                        context,
                                        "Cannot use getAllEASAccounts : email is not available. Using getAccountId");
                    } else {
                        Account[] allEasAccounts = exchangeAccountPolicy.getAllEASAccounts();
                        // A null array from the policy is skipped, which leaves the id at -1 so
                        // the fallback lookup below runs.
                        if (allEasAccounts != null) {
                            for (Account allEasAccount : allEasAccounts) {
                                // The comparison is exact and case-sensitive, and the first
                                // matching account wins.
                                if (configuration.getNote().equals(allEasAccount.emailAddress)) {
                                    accountId = allEasAccount.id;
                                    break;
                                }
                            }
                        }
                    }
                    if (accountId == -1) {
                        accountId = exchangeAccountPolicy.getAccountId(configuration.getApnAddress(),
                                configuration.getProfileName(), configuration.getServer());
                    }
                } else {
                    accountId = exchangeAccountPolicy.getAccountId(configuration.getApnAddress(),
                            configuration.getProfileName(), configuration.getServer());
                }
            } catch (Exception ignored) {
                // An exception from either lookup is reported as -1, the same as not found, and is
                // not logged.
                accountId = -1;
            }
        }
        return accountId;
    }

    /**
     * Exchange account already exists?
     *
     * @return true in case the account exists
     */
    public boolean accountExists(Context context, ApnSettings2 configuration) {
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            long accountId = -1;
            // Unless all three lookup fields are set, the id stays -1 and the result is false
            // without any query to the policy.
            if (configuration.getProfileName() != null &&
                    configuration.getApnAddress() != null && configuration.getServer() != null) {
                accountId = resolveAccountId(context, configuration);
            }
            AppLogger.logDebug(context, "SamsungAS ACCOUNT ALREADY EXISTS ID : " + accountId);
            // Only ids above zero count, so an id of 0 from a lookup reads as absent.
            return accountId > 0;
        }
        return false;
    }

    /**
     * Saves the exchange configuration on the device.
     *
     * @return account ID after creation, 0 after an update, -1 on failure, -2 without Knox support
     */
    public int saveAccount(Context context, ApnSettings2 configuration, String previousConfiguration) {
        int accountId = -1;
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ExchangeAccountPolicy exchangeAccountPolicy = edm.getExchangeAccountPolicy();
            // The previous configuration string is parsed into a second ApnSettings2 so that its
            // identity fields can be compared with the new ones and used to find the old account.
            ApnSettings2 knoxSettings = new ApnSettings2(previousConfiguration);
            long currentId = -1;
            if (configuration.getProfileName() != null &&
                    configuration.getApnAddress() != null && configuration.getServer() != null) {
                currentId = resolveAccountId(context, configuration);
            }
            AppLogger.logDebug(context, "SamsungAS ACCOUNT ID = " + currentId);
            try {
                // Editing needs both a found account and equal server, apnAddress, note and
                // profileName in the new and previous configurations. For example, a changed note
                // alone sends control to delete-and-create even when an account was found.
                if (currentId >= 0
                        && Objects.equals(configuration.getServer(), knoxSettings.getServer())
                        && Objects.equals(configuration.getApnAddress(), knoxSettings.getApnAddress())
                        && Objects.equals(configuration.getNote(), knoxSettings.getNote())
                        && Objects.equals(configuration.getProfileName(), knoxSettings.getProfileName()))
                // if server, domain, email and user are unchanged, then edit the existing account
                {
                    AppLogger.logDebug(context, "SamsungAS CONFIGURATION UPDATE ACCOUNT");
                    accountId = editAccount(context, configuration, currentId);
                } else {
                    // When the previous configuration has all three lookup fields, the id is
                    // resolved again from it. Otherwise currentId keeps the id found from the new
                    // configuration, and that account is the one deleted below.
                    if (knoxSettings.getProfileName() != null && knoxSettings.getApnAddress() != null && knoxSettings.getServer() != null) {
                        currentId = resolveAccountId(context, knoxSettings);
                    }
                    // Delete the existing account, in case there is any change in
                    // username, email, domain or server address
                    if (currentId >= 0) {
                        AppLogger.logDebug(context, "SamsungAS DELETE EXISTING ACCOUNT : " + currentId);
                        exchangeAccountPolicy.deleteAccount(currentId);
                    }
                    AppLogger.logDebug(context, "SamsungAS CONFIGURATION CREATE NEW ACCOUNT");
                    // Creation runs whether or not an old account was found or deleted.
                    accountId = createAccount(context, configuration);
                }
            } catch (Exception e) {
                // Exceptions from the delete, and from Base64 decoding in createAccount (which
                // runs outside that method's own try), end up here as -1.
                accountId = -1;
            }
            return accountId;
        }
        return -2;
    }


    /**
     * @return account ID, -1 on failure, -2 without Knox support
     */
    public int createAccount(Context context, ApnSettings2 configuration) {
        int accountId = -1;
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ExchangeAccountPolicy exchangeAccountPolicy = edm.getExchangeAccountPolicy();
            AppLogger.logDebug(context, "ADDING NEW AS CLIENT");
            // isVisible, isRoamingAllowed and getNetworkType are logged but not applied to the new
            // account in this method.
            AppLogger.logDebug(context, "SamsungAS PROFILE NAME " + configuration.getUsername());
            AppLogger.logDebug(context, "SamsungAS EMAIL " + configuration.getNote());
            AppLogger.logDebug(context, "SamsungAS USER ID " + configuration.getProfileName());
            AppLogger.logDebug(context, "SamsungAS DOMAIN " + configuration.getApnAddress());
            AppLogger.logDebug(context, "SamsungAS MAIL PREVIOUS DAYS SYNC " + configuration.getNetworkType());
            AppLogger.logDebug(context, "SamsungAS SYNC INTERVAL " + configuration.getPort());
            AppLogger.logDebug(context, "SamsungAS IS DEFAULT " + configuration.isDefaultApn());
            AppLogger.logDebug(context, "SamsungAS SENDER NAME " + configuration.getPassword());
            AppLogger.logDebug(context, "SamsungAS PROTOCOL VERSION " + configuration.getRatio());
            AppLogger.logDebug(context, "SamsungAS SIGNATURE " + configuration.getMmsProxy());
            AppLogger.logDebug(context, "SamsungAS VIBRATE ALWAYS " + configuration.isEditable());
            AppLogger.logDebug(context, "SamsungAS VIBRATE WHEN SILENT " + configuration.isVisible());
            AppLogger.logDebug(context, "SamsungAS SERVER ADDRESS " + configuration.getServer());
            AppLogger.logDebug(context, "SamsungAS IS SSL " + configuration.isActive());
            AppLogger.logDebug(context, "SamsungAS IS TLS " + configuration.isRoamingAllowed());
            AppLogger.logDebug(context, "SamsungAS ACCEPT ALL CERTIFICATES " + configuration.isEnabled());
            AppLogger.logDebug(context, "SamsungAS SERVER PATH PREFIX " + configuration.getMmsc());
            // This changes the caller's configuration: when isEditable is true, isVisible becomes
            // false.
            if (configuration.isEditable()) {
                configuration.setVisible(false);
            }

            // Sync intervals of 10 or 30 are replaced by 60
            if (configuration.getPort() == 10 || configuration.getPort() == 30) {
                // The value is written back into the caller's configuration; e.g. a port of 30
                // gives the account a syncInterval of 60, and later reads of the configuration
                // also see 60.
                configuration.setPort(60);
            }
            // The defaults are an empty certificate and an empty password, and with them
            // setClientAuthCert is skipped after creation.
            byte[] certData = "".getBytes(StandardCharsets.UTF_8);
            String password = "";
            // Certificate data is the Base64-decoded getProxyHost value, with getProxyPort as its
            // password, and only when both are non-null. Decoding runs outside the try, so
            // malformed input throws to the caller instead of returning -1.
            if (configuration.getProxyHost() != null && configuration.getProxyPort() != null) {
                certData = Base64.decode((configuration.getProxyHost()), Base64.DEFAULT);
                password = configuration.getProxyPort();
            }
            try {
                ExchangeAccount SamsungA = null;
                long newAccountId;
                // From API level 3, the account also gets the certificate, peak schedule and sync
                // defaults when it is built. Lower levels set only the basic fields. On both
                // paths, setClientAuthCert is also called after creation when a certificate is
                // present.
                if (level >= 3) {
                    SamsungA = new ExchangeAccount(configuration.getNote(),
                            configuration.getProfileName(), configuration.getApnAddress(),
                            configuration.getServer(), configuration.getProxyAddress());
                    SamsungA.displayName = configuration.getUsername();
                    SamsungA.syncInterval = configuration.getPort();
                    SamsungA.isDefault = configuration.isDefaultApn();
                    SamsungA.senderName = configuration.getPassword();
                    SamsungA.protocolVersion = String.valueOf(configuration.getRatio());
                    SamsungA.signature = configuration.getMmsProxy();
                    SamsungA.emailNotificationVibrateAlways = configuration.isEditable();
                    SamsungA.useSSL = configuration.isActive();
                    SamsungA.acceptAllCertificates = configuration.isEnabled();
                    SamsungA.serverPathPrefix = configuration.getMmsc();
                    // The peak values are 9 * 60 = 540 and 18 * 60 = 1080, and the day mask sets
                    // bits 1 to 5, giving 2 + 4 + 8 + 16 + 32 = 62.
                    SamsungA.peakStartTime = 9 * 60;
                    SamsungA.peakEndTime = 18 * 60;
                    SamsungA.peakDays = (1 << 1) | (1 << 2) | (1 << 3) | (1 << 4) | (1 << 5);
                    SamsungA.syncInterval = configuration.getPort();
                    SamsungA.roamingSchedule = 0;
                    SamsungA.retrivalSize = 7;
                    SamsungA.periodCalendar = 5;
                    SamsungA.syncContacts = 1;
                    SamsungA.syncCalendar = 1;
                    SamsungA.certificateData = certData;
                    SamsungA.certificatePassword = password;
                    newAccountId = exchangeAccountPolicy.addNewAccount(SamsungA);
                } else {
                    // Below level 3, an empty proxy address is replaced by a fixed literal as the
                    // last constructor argument; a null one throws here, and the method returns
                    // -1.
                    if (configuration.getProxyAddress().length() <= 0) {
                        SamsungA = new ExchangeAccount(configuration.getNote(),
                                configuration.getProfileName(), configuration.getApnAddress(),
                                configuration.getServer(), "password");
                    } else {
                        SamsungA = new ExchangeAccount(configuration.getNote(),
                                configuration.getProfileName(), configuration.getApnAddress(),
                                configuration.getServer(), configuration.getProxyAddress());
                    }
                    SamsungA.displayName = configuration.getUsername();
                    SamsungA.syncInterval = configuration.getPort();
                    SamsungA.isDefault = configuration.isDefaultApn();
                    SamsungA.senderName = configuration.getPassword();
                    SamsungA.protocolVersion = String.valueOf(configuration.getRatio());
                    SamsungA.signature = configuration.getMmsProxy();
                    SamsungA.emailNotificationVibrateAlways = configuration.isEditable();
                    SamsungA.useSSL = configuration.isActive();
                    SamsungA.acceptAllCertificates = configuration.isEnabled();
                    SamsungA.serverPathPrefix = configuration.getMmsc();
                    newAccountId = exchangeAccountPolicy.addNewAccount(SamsungA);
                }
                AppLogger.logDebug(context, "SamsungAS ACCOUNT ID : " + newAccountId);
                // An id of zero or more counts as success and triggers the accounts-changed
                // broadcast, but the client certificate is attached only for ids above zero.
                if (newAccountId >= 0) {
                    AppLogger.logDebug(context, "SamsungAS ADDING NEW AS CLIENT DONE");
                    exchangeAccountPolicy.sendAccountsChangedBroadcast();
                    if (newAccountId > 0) {
                        if (certData.length != 0 && password != null && password.length() > 0) {
                            exchangeAccountPolicy.setClientAuthCert(certData, password, newAccountId);
                        }
                    }
                } else {
                    AppLogger.logDebug(context, "SamsungAS ADDING NEW AS CLIENT FAILED");
                }
                // The policy's long id is cast to int for the return value.
                accountId = (int) newAccountId;
            } catch (Exception e) {
                accountId = -1;
            }
            return accountId;
        }
        return -2;
    }

    /**
     * Deletes the account that resolveAccountId finds for the configuration. Returns 1 when the
     * policy reports a deletion, 0 when it reports none, -1 when no account is found or the call
     * throws, and -2 when the Knox level is zero or less.
     */
    public int deleteAccount(Context context, ApnSettings2 configuration) {
        boolean deleted = false;
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ExchangeAccountPolicy exchangeAccountPolicy = edm.getExchangeAccountPolicy();
            AppLogger.logDebug(context, "DELETE AS CLIENT");
            AppLogger.logDebug(context, "SamsungAS PROFILE NAME " + configuration.getUsername());
            AppLogger.logDebug(context, "SamsungAS EMAIL " + configuration.getNote());
            AppLogger.logDebug(context, "SamsungAS USER ID " + configuration.getProfileName());
            AppLogger.logDebug(context, "SamsungAS DOMAIN " + configuration.getApnAddress());
            // This lookup runs without checking that profileName, apnAddress and server are
            // non-null. An id of 0 is accepted here, while accountExists treats 0 as absent.
            long accountId = resolveAccountId(context, configuration);
            AppLogger.logDebug(context, "DELETE NATIVE AS CLIENT - accountId found : " + accountId);
            if (accountId >= 0) {
                try {
                    deleted = exchangeAccountPolicy.deleteAccount(accountId);
                } catch (Exception e) {
                    return -1;
                }
            } else {
                return -1;
            }
            if (deleted) {
                return 1;
            } else {
                return 0;
            }
        }
        return -2;
    }


    /**
     * Applies the configuration to an existing account id one setter at a time. Returns 0 after
     * broadcasting the change, -1 if any policy call throws and -2 when the Knox level is zero or
     * less. When a call throws, the setters that already ran stay in effect, because nothing is
     * rolled back.
     */
    public int editAccount(Context context, ApnSettings2 configuration, long accountId) {
        int level = KnoxSdkHelper.INSTANCE.getApiLevel(context);
        if (level > 0) {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
            ExchangeAccountPolicy exchangeAccountPolicy = edm.getExchangeAccountPolicy();
            AppLogger.logDebug(context, "EDITING EXISTING AS CLIENT");
            AppLogger.logDebug(context, "SamsungAS PROFILE NAME " + configuration.getUsername());
            AppLogger.logDebug(context, "SamsungAS EMAIL " + configuration.getNote());
            AppLogger.logDebug(context, "SamsungAS USER ID " + configuration.getProfileName());
            AppLogger.logDebug(context, "SamsungAS DOMAIN " + configuration.getApnAddress());
            AppLogger.logDebug(context, "SamsungAS MAIL PREVIOUS DAYS SYNC " + configuration.getNetworkType());
            AppLogger.logDebug(context, "SamsungAS SYNC INTERVAL " + configuration.getPort());
            AppLogger.logDebug(context, "SamsungAS IS DEFAULT " + configuration.isDefaultApn());
            AppLogger.logDebug(context, "SamsungAS SENDER NAME " + configuration.getPassword());
            AppLogger.logDebug(context, "SamsungAS PROTOCOL VERSION " + configuration.getRatio());
            AppLogger.logDebug(context, "SamsungAS SIGNATURE " + configuration.getMmsProxy());
            AppLogger.logDebug(context, "SamsungAS VIBRATE ALWAYS " + configuration.isEditable());
            AppLogger.logDebug(context, "SamsungAS VIBRATE WHEN SILENT " + configuration.isVisible());
            AppLogger.logDebug(context, "SamsungAS SERVER ADDRESS " + configuration.getServer());
            AppLogger.logDebug(context, "SamsungAS IS SSL " + configuration.isActive());
            AppLogger.logDebug(context, "SamsungAS IS TLS " + configuration.isRoamingAllowed());
            AppLogger.logDebug(context, "SamsungAS ACCEPT ALL CERTIFICATES " + configuration.isEnabled());
            AppLogger.logDebug(context, "SamsungAS SERVER PATH PREFIX " + configuration.getMmsc());
            try {
                // The signature is replaced only when the configuration has one; the vibrate, SSL
                // and accept-all settings below are always written.
                if (configuration.getMmsProxy() != null) {
                    exchangeAccountPolicy.setSignature(configuration.getMmsProxy(),
                            accountId);
                }
                exchangeAccountPolicy.setAlwaysVibrateOnEmailNotification(
                        configuration.isEditable(), accountId);
                exchangeAccountPolicy.setSSL(configuration.isActive(), accountId);
                exchangeAccountPolicy.setAcceptAllCertificates(configuration.isEnabled(), accountId);

                // The certificate rule is the same as in createAccount, but here decoding runs
                // inside the try, so bad Base64 gives -1 instead of a thrown exception.
                byte[] certData = "".getBytes(StandardCharsets.UTF_8);
                String password = "";
                if (configuration.getProxyHost() != null && configuration.getProxyPort() != null) {
                    certData = Base64.decode((configuration.getProxyHost()), Base64.DEFAULT);
                    password = configuration.getProxyPort();
                }
                if (certData.length != 0 && password != null && password.length() > 0) {
                    exchangeAccountPolicy
                            .setClientAuthCert(certData, password, accountId);
                }
                // getNetworkType is passed as the past-days-to-sync value.
                exchangeAccountPolicy.setPastDaysToSync(
                        configuration.getNetworkType(), accountId);
                // A null or empty proxy address leaves the stored password unchanged.
                if (configuration.getProxyAddress() != null
                        && configuration.getProxyAddress().length() != 0) {
                    exchangeAccountPolicy.setPassword(
                            configuration.getProxyAddress(), accountId);
                }
                // Sync intervals of 10 or 30 are replaced by 60
                if (configuration.getPort() == 10 || configuration.getPort() == 30) {
                    // The value is written back into the caller's configuration before the
                    // schedule below uses it; e.g. 10 becomes 60.
                    configuration.setPort(60);
                }

                // From API level 2, the same interval is passed as both the first and second
                // schedule values, with 0 as the third. Below level 2, this method leaves the sync
                // schedule unchanged.
                if (level >= 2) {
                    exchangeAccountPolicy.setSyncSchedules(
                            configuration.getPort(),
                            configuration.getPort(), 0, accountId);
                }
                // The broadcast is sent only after every earlier call has succeeded.
                exchangeAccountPolicy.sendAccountsChangedBroadcast();
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }
        return -2;
    }

}
