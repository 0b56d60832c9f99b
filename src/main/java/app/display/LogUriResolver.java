/*
 * Turns a shared secret into a Uri by delegating to the logger's zipLogs.
 */
package app.display;

import android.net.Uri;

import app.logger.Logger;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class LogUriResolver implements UriResolver {
    private final Logger logRepository;

    public LogUriResolver(Logger logRepository) {
        Intrinsics.checkNotNullParameter(logRepository, "logRepository");
        this.logRepository = logRepository;
    }

    @Override
    public Uri resolve(String sharedSecret) throws IOException {
        Intrinsics.checkNotNullParameter(sharedSecret, "sharedSecret");
        // Any IOException from zipLogs reaches the caller unchanged; nothing here catches it.
        return logRepository.zipLogs(sharedSecret);
    }
}
