// kotlinx.coroutines.ExecutorsKt under its shortened name: b is Executor.asCoroutineDispatcher().
package l6;

import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class r0_2 {
    private r0_2() {
    }

    public static CoroutineDispatcher b(Executor executor) {
        return ExecutorsKt.from(executor);
    }
}
