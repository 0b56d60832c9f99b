/*
 * Exposes the InfoLogger to code that is not injected.
 */
package injection;

import logging.InfoLogger;

public interface InfoLoggerEntryPoint {
    InfoLogger getInfoLogger();
}
