package app.inject;

import com.midevan.clientmdm.data.services.PushManagerService;
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService;

/**
 * Cast target for the object returned by generatedComponent(); it fills the service's fields.
 */
public interface ServiceInjector {
  void injectService(PushManagerService pushManagerService);

  void injectService(MonitoringNetworkListenerService monitoringNetworkListenerService);
}
