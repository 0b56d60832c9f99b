/*
 * Four independent yes-or-no capability queries, not tied by type to MdmVendor.
 */
package mdm.vendor;

public interface VendorCapabilities {
    boolean hasPolicy();

    boolean hasCertificate();

    boolean hasContainer();

    boolean hasSupport();
}
