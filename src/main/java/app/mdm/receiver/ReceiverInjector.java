/*
 * Interface that BaseAdminReceiver casts the ServiceLocator result to before injecting.
 */
package app.mdm.receiver;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

public interface ReceiverInjector {
    void inject(DeviceAdminReceiver instance);
}
