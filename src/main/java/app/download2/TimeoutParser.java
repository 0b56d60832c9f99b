/*
 * Contract for turning a raw timeout value of any type into a Resource result.
 */
package app.download2;

import app.result.Resource;

public interface TimeoutParser {
    Resource parse(Object value);
}
