/*
 * Contract for getting a coroutine dispatcher, a main executor and a ThreadAwareExecutor, and for
 * running a task.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface AppDispatchers {
    CoroutineDispatcher getMainDispatcher();

    Executor getMainExecutor();

    ThreadAwareExecutor getBackgroundExecutor();

    void executeTask(Runnable runnable);
}
