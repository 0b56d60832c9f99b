package app.dispatch;

import java.util.concurrent.Executor;

import l6.I_2;

/**
 * Source of the app's main-thread and background execution targets.
 */
public interface AppDispatchers {
    I_2 getMainDispatcher();

    Executor getMainExecutor();

    ThreadAwareExecutor getBackgroundExecutor();

    void executeTask(Runnable runnable);
}
