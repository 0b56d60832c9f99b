/*
 * Callback contract through which implementers are handed an AndroidBlockingPolicy to act on.
 */
package app.blocking;

import commands.AndroidBlockingPolicy;

public interface DeviceListener {

    void handle(AndroidBlockingPolicy policy);
}
