package app.camera;

import z.A_2;
import z.e0_2;

/**
 * Hands sessionConfig to e0_2 and keeps the callback alongside it.
 */
public class ErrorAwareSession extends e0_2 {
    private final StringUtils.Callback callback;

    ErrorAwareSession(A_2 sessionConfig, StringUtils.Callback callback) {
        super(sessionConfig);
        this.callback = callback;
    }

}
