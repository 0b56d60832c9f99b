// Stand-in for the Samsung Knox SDK (not served by any registry): the Exchange account policy of a stand-in
// device. It keeps the accounts the app adds (ids from 1 up), finds them by e-mail or by domain, user and server,
// changes their settings by id and deletes them.
package com.samsung.android.knox.accounts;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ExchangeAccountPolicy {
    private final Map<Long, ExchangeAccount> accounts = new LinkedHashMap<>();
    private final Map<Long, Integer> pastDaysToSync = new LinkedHashMap<>();
    private long nextId = 1;

    public long addNewAccount(ExchangeAccount account) {
        if (account.emailAddress == null || account.serverAddress == null || account.userName == null) {
            return -1;
        }
        long id = nextId++;
        accounts.put(id, account);
        return id;
    }

    public Account[] getAllEASAccounts() {
        Account[] result = new Account[accounts.size()];
        int i = 0;
        for (Map.Entry<Long, ExchangeAccount> entry : accounts.entrySet()) {
            Account account = new Account();
            account.id = entry.getKey();
            account.emailAddress = entry.getValue().emailAddress;
            result[i++] = account;
        }
        return result;
    }

    public long getAccountId(String domain, String userName, String serverAddress) {
        for (Map.Entry<Long, ExchangeAccount> entry : accounts.entrySet()) {
            ExchangeAccount account = entry.getValue();
            if (Objects.equals(account.domain, domain) && Objects.equals(account.userName, userName)
                    && Objects.equals(account.serverAddress, serverAddress)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public boolean deleteAccount(long id) {
        pastDaysToSync.remove(id);
        return accounts.remove(id) != null;
    }

    /** Nothing else on the stand-in device watches the account list. */
    public void sendAccountsChangedBroadcast() {
    }

    private ExchangeAccount account(long id) {
        ExchangeAccount account = accounts.get(id);
        if (account == null) {
            throw new IllegalArgumentException("No Exchange account " + id);
        }
        return account;
    }

    public void setClientAuthCert(byte[] certificateData, String password, long id) {
        account(id).certificateData = certificateData;
        account(id).certificatePassword = password;
    }

    public void setSignature(String signature, long id) { account(id).signature = signature; }
    public void setAlwaysVibrateOnEmailNotification(boolean enable, long id) { account(id).emailNotificationVibrateAlways = enable; }
    public void setSSL(boolean enable, long id) { account(id).useSSL = enable; }
    public void setAcceptAllCertificates(boolean accept, long id) { account(id).acceptAllCertificates = accept; }
    public void setPassword(String password, long id) { account(id).password = password; }

    public void setPastDaysToSync(int days, long id) {
        account(id);
        pastDaysToSync.put(id, days);
    }

    /**
     * The offPeak argument is dropped, and peak goes into syncInterval. The Knox API applies all
     * three values as the account's peak, off-peak and roaming sync schedules.
     */
    public void setSyncSchedules(int peak, int offPeak, int roaming, long id) {
        account(id).syncInterval = peak;
        account(id).roamingSchedule = roaming;
    }
}
