/*
 * Contract that fills the dependencies of a ManagedApplicationsTimeoutReceiver, called by
 * TimeoutReceiverBase once per instance.
 */
package app.receiver;

import com.midevan.clientmdm.data.receivers.ManagedApplicationsTimeoutReceiver;

public interface TimeoutComponent {
    void injectTimeoutReceiver(ManagedApplicationsTimeoutReceiver managedApplicationsTimeoutReceiver);
}
