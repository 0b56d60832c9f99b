package app.inject;

import com.midevan.clientmdm.data.services.PushManagerService;

/**
 * Cast target for the object returned by i(); it fills the service's fields.
 */
public interface ServiceInjector {
  void injectService(PushManagerService pushManagerService);
}
