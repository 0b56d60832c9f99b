/*
 * Contract for filling the dependencies of a DeviceOwnerManagedApplicationsErrorReceiver, called
 * once by ErrorReceiverBase.
 */
package app.receiver;

import com.midevan.clientmdm.data.receivers.DeviceOwnerManagedApplicationsErrorReceiver;

public interface ErrorReceiverComponent {
    void inject(DeviceOwnerManagedApplicationsErrorReceiver deviceOwnerManagedApplicationsErrorReceiver);
}
