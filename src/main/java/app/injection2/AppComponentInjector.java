/*
 * Assigns the given verbose logger to the application's logVerbose field, storing null as given.
 */
package app.injection2;

import logging.VerboseLogger;

import com.midevan.clientmdm.ClientMdmApplication;

public abstract class AppComponentInjector {
  public static void injectComponent(ClientMdmApplication instance, VerboseLogger logVerbose) {
    instance.logVerbose = logVerbose;
  }
}
