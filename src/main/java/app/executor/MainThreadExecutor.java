/*
 * Runs each submitted task later on the Android main thread by posting it to a handler bound to
 * the main looper.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {

    INSTANCE;

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        MainThreadExecutor.mainHandler.post(command);
    }
}
