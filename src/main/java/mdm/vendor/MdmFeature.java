/*
 * Lists the policy areas a vendor can be asked about through supportsApi.
 */
package mdm.vendor;

public enum MdmFeature {
    ACTIVE_SYNC,
    APN,
    APPLICATION,
    APPLICATION_CONFIGURATION,
    APPLICATION_CONTROL,
    BOOKMARK,
    CERTIFICATE,
    KIOSK,
    PROXY,
    PERMISSION,
    RESTRICTIONS,
    SECURITY,
    VPN,
    WIFI;
}
