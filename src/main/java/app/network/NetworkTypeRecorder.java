package app.network;

/**
 * Takes the type of the mobile data network (a TelephonyManager NETWORK_TYPE_* value) seen on a
 * SIM slot.
 */
public interface NetworkTypeRecorder {
    /**
     * Called once per reading; slotId is the SIM slot the type was seen on.
     */
    void recordNetworkType(int networkType, int slotId);
}
