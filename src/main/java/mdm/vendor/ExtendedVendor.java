/*
 * Extends MdmVendor with a query for whether the device is managed.
 */
package mdm.vendor;

public interface ExtendedVendor extends MdmVendor {
    boolean isManaged();
}
