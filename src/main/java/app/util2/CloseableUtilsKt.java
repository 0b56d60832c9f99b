/*
 * Closes a resource after a block while keeping the block's own failure primary. With no prior
 * Throwable a close failure is thrown, and with one it is attached to that Throwable as
 * suppressed.
 */
package app.util2;

import kotlin.ExceptionsKt;

public abstract class CloseableUtilsKt {
    public static final void closeFinally(AutoCloseable autoCloseable, Throwable th) {
        if (autoCloseable == null) {
            return;
        }
        try {
            if (th == null) {
                autoCloseable.close();
                return;
            }
            // A close failure here is added to th and not thrown, so th stays the error to report.
            try {
                autoCloseable.close();
            } catch (Throwable other) {
                ExceptionsKt.addSuppressed(th, other);
            }
        } catch (Exception e) {
            throw CloseableUtilsKt.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
