// v1.D_2 stands for androidx.work.impl.utils.SerialExecutorImpl, seen by the project as its app.dispatch.ThreadAwareExecutor.
package v1;

import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import app.dispatch.ThreadAwareExecutor;

import java.util.concurrent.Executor;

public class D_2 extends SerialExecutorImpl implements ThreadAwareExecutor {
    public D_2(Executor executor) {
        super(executor);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
