/*
 * Marker interface that adds nothing to MdmVendor; AndroidVendor implements it.
 */
package mdm.vendor;

public interface BaseVendor extends MdmVendor {
}
