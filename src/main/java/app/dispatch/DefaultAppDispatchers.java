/*
 * Hands out the app's executors. The main executor posts each runnable to a Handler bound to the
 * main Looper. The background executor wraps the constructor's executor in a D_2, which also backs
 * the coroutine dispatcher. executeTask passes this instance to AppDispatchersDefaults, so its
 * behaviour is defined there.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import v1.D_2;

public class DefaultAppDispatchers implements AppDispatchers {
    /**
     * mainHandler is read only when execute runs, so it does not matter that it is initialised
     * after this field. Handler.post queues the runnable on the main thread's message queue
     * instead of running it inline.
     */
    private final Executor mainExecutor = new Executor() {
        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            DefaultAppDispatchers.this.mainHandler.post(runnable);
        }
    };
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CoroutineDispatcher mainDispatcher;
    private final D_2 backgroundExecutor;

    public DefaultAppDispatchers(Executor executor) {
        this.backgroundExecutor = new D_2(executor);
        this.mainDispatcher = ExecutorsKt.from(this.backgroundExecutor);
    }

    @Override // app.dispatch.AppDispatchers
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override // app.dispatch.AppDispatchers
    public void executeTask(Runnable runnable) {
        AppDispatchersDefaults.executeTask(this, runnable);
    }

    @Override // app.dispatch.AppDispatchers
    public CoroutineDispatcher getMainDispatcher() {
        return this.mainDispatcher;
    }

    @Override // app.dispatch.AppDispatchers
    public D_2 getBackgroundExecutor() {
        return this.backgroundExecutor;
    }
}
