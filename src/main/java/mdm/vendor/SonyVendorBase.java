/*
 * Marker interface that adds nothing to MdmVendor; SonyVendor implements it.
 */
package mdm.vendor;

public interface SonyVendorBase extends MdmVendor {
}
