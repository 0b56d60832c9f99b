/*
 * Injection contract that BaseMdmApplication.ensureInjected calls once on its generated component.
 */
package app.injection2;

import com.midevan.clientmdm.ClientMdmApplication;

public interface ApplicationInjector {
  void inject(ClientMdmApplication clientMdmApplication);
}
