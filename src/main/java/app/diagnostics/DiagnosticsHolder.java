/*
 * Holds two values in final fields set once at construction: the given Service and the value Q.b
 * returns for "common".
 */
package app.diagnostics;

import i2.I_2;
import i2.Q;

import x3.Service;

public final class DiagnosticsHolder {
  private final I_2 logger;
  private final Service service;

  public DiagnosticsHolder(Service service) {
    I_2 commonLogger = Q.b("common");
    this.service = service;
    this.logger = commonLogger;
  }
}
