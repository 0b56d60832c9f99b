/*
 * Marker interface that adds nothing to MdmVendor; KnoxVendor implements it.
 */
package mdm.vendor;

public interface KnoxVendorBase extends MdmVendor {
}
