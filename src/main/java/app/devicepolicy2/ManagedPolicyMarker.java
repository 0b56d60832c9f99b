package app.devicepolicy2;

/**
 * Empty base type used only as a marker.
 */
public abstract class ManagedPolicyMarker {

}
