/*
 * Exposes the Codec to non-injected code through getScheduler().
 */
package injection;

import app.codec.Codec;

public interface CodecEntryPoint {
    Codec getScheduler();
}
