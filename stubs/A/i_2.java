// A.i_2 stands for androidx.camera.core.impl.utils.Threads: a is checkMainThread.
package A;

import androidx.camera.core.impl.utils.Threads;

public final class i_2 {
    private i_2() {
    }

    public static void a() {
        Threads.checkMainThread();
    }
}
