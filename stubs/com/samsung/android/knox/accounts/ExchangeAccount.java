// Stand-in for the Samsung Knox SDK (not served by any registry): the settings of an Exchange account to add, as
// the app fills them in.
package com.samsung.android.knox.accounts;

public class ExchangeAccount {
    public String emailAddress;
    public String userName;
    public String domain;
    public String serverAddress;
    public String password;
    public String displayName;
    public String senderName;
    public String protocolVersion;
    public String signature;
    public String serverPathPrefix;
    public boolean isDefault;
    public boolean useSSL;
    public boolean acceptAllCertificates;
    public boolean emailNotificationVibrateAlways;
    public int syncInterval;
    public int peakStartTime;
    public int peakEndTime;
    public int peakDays;
    public int roamingSchedule;
    public int retrivalSize;
    public int periodCalendar;
    public int syncContacts;
    public int syncCalendar;
    public byte[] certificateData;
    public String certificatePassword;

    public ExchangeAccount(String emailAddress, String userName, String domain, String serverAddress, String password) {
        this.emailAddress = emailAddress;
        this.userName = userName;
        this.domain = domain;
        this.serverAddress = serverAddress;
        this.password = password;
    }
}
