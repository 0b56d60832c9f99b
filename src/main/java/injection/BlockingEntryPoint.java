/*
 * Accessors that give non-injected code the device listener, the blocking clearer and the device
 * blocking action.
 */
package injection;

import app.blocking.BlockingClearer;
import app.blocking.DeviceBlockingAction;
import app.blocking.DeviceListener;

public interface BlockingEntryPoint {
    DeviceListener getDeviceListener();
    BlockingClearer getBlockingClearer();
    DeviceBlockingAction getDeviceBlockingAction();
}
