/*
 * Executor that also reports whether the calling thread is the main thread.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public interface ThreadAwareExecutor extends Executor {
    boolean isMainThread();
}
