/*
 * Common contract for a device-management vendor: its SDK level, name, feature support and
 * availability.
 */
package mdm.vendor;

public interface MdmVendor {
    int getSdkVersion();

    String getVendorName();

    boolean supportsApi(MdmFeature api);

    boolean isAvailable();
}
