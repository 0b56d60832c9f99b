// Stand-in for the Samsung Knox SDK (not served by any registry): EnterpriseDeviceManager hands out the policy
// objects below. The stand-in acts as a device whose settings live in this process: each policy keeps what the
// app sets and answers it back; a new Application (as in each Robolectric test) starts from an unset device.
// As on devices, where only Samsung's carry the Knox API, it is absent unless the device's maker
// (Build.MANUFACTURER) is Samsung: getInstance then refuses with an UnsupportedOperationException.
package com.samsung.android.knox;

import android.content.Context;
import android.os.Build;

import com.samsung.android.knox.accounts.DeviceAccountPolicy;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.bluetooth.BluetoothPolicy;
import com.samsung.android.knox.browser.BrowserPolicy;
import com.samsung.android.knox.deviceinventory.DeviceInventory;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.net.GlobalProxy;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.vpn.VpnPolicy;
import com.samsung.android.knox.net.wifi.WifiPolicy;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;
import com.samsung.android.knox.roaming.RoamingPolicy;

public class EnterpriseDeviceManager {
    /** The SDK level this stand-in device reports (the highest level the app knows). */
    private static final int API_LEVEL = 38;

    private static EnterpriseDeviceManager instance;

    private final Context owner;
    private boolean adminRemovable = true;
    private final ApplicationPolicy applicationPolicy;
    private final DeviceAccountPolicy deviceAccountPolicy;
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final PhoneRestrictionPolicy phoneRestrictionPolicy = new PhoneRestrictionPolicy();
    private final RoamingPolicy roamingPolicy = new RoamingPolicy();
    private final BluetoothPolicy bluetoothPolicy = new BluetoothPolicy();
    private final DeviceSecurityPolicy deviceSecurityPolicy = new DeviceSecurityPolicy();
    private final MultiUserManager multiUserManager = new MultiUserManager();
    private final DeviceInventory deviceInventory = new DeviceInventory();
    private final BrowserPolicy browserPolicy = new BrowserPolicy();
    private final KioskMode kioskMode = new KioskMode();
    private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
    private final WifiPolicy wifiPolicy = new WifiPolicy();
    private final VpnPolicy vpnPolicy = new VpnPolicy();
    private final GlobalProxy globalProxy = new GlobalProxy();
    private final Firewall firewall = new Firewall();
    private final ExchangeAccountPolicy exchangeAccountPolicy = new ExchangeAccountPolicy();
    private final CertificateProvisioning certificateProvisioning = new CertificateProvisioning();

    private EnterpriseDeviceManager(Context owner) {
        this.owner = owner;
        this.applicationPolicy = new ApplicationPolicy(owner);
        this.deviceAccountPolicy = new DeviceAccountPolicy(owner);
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new UnsupportedOperationException("No Knox API on this device");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.owner != app) {
            instance = new EnterpriseDeviceManager(app);
        }
        return instance;
    }

    public int getAPILevel() {
        return API_LEVEL;
    }

    /**
     * The stored flag is never read, so this call changes nothing. On a Knox device, passing false
     * stops the user from deactivating the app's device admin.
     */
    public boolean setAdminRemovable(boolean removable) {
        adminRemovable = removable;
        return true;
    }

    public ApplicationPolicy getApplicationPolicy() { return applicationPolicy; }
    public DeviceAccountPolicy getDeviceAccountPolicy() { return deviceAccountPolicy; }
    public RestrictionPolicy getRestrictionPolicy() { return restrictionPolicy; }
    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() { return phoneRestrictionPolicy; }
    public RoamingPolicy getRoamingPolicy() { return roamingPolicy; }
    public BluetoothPolicy getBluetoothPolicy() { return bluetoothPolicy; }
    public DeviceSecurityPolicy getDeviceSecurityPolicy() { return deviceSecurityPolicy; }
    public MultiUserManager getMultiUserManager() { return multiUserManager; }
    public DeviceInventory getDeviceInventory() { return deviceInventory; }
    public BrowserPolicy getBrowserPolicy() { return browserPolicy; }
    public KioskMode getKioskMode() { return kioskMode; }
    public ApnSettingsPolicy getApnSettingsPolicy() { return apnSettingsPolicy; }
    public WifiPolicy getWifiPolicy() { return wifiPolicy; }
    public VpnPolicy getVpnPolicy() { return vpnPolicy; }
    public GlobalProxy getGlobalProxy() { return globalProxy; }
    public Firewall getFirewall() { return firewall; }
    public ExchangeAccountPolicy getExchangeAccountPolicy() { return exchangeAccountPolicy; }
    public CertificateProvisioning getCertificateProvisioning() { return certificateProvisioning; }
}
