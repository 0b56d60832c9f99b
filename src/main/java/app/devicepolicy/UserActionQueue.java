/*
 * Contract for a queue of UserActions run one at a time, with pause, resume, retry and cancel, and
 * the running action observable as a StateFlow.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.models.UserAction;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

public interface UserActionQueue {
    void cancelAll();
    void enqueue(UserAction action);
    void executeAll();
    void finish(UserAction action);
    StateFlow getCurrentActionFlow();
    boolean pause();
    void resume();
    void retry(UserAction action, List after);

    // مساعدو الوسائط الافتراضية للتوافق مع مترجم Java
    abstract class UserActionQueueDefaults {
        /**
         * Stands in for retry's default argument: when bit 2 of mask is set, after is replaced by
         * an empty list, and a non-null dummy is rejected. Example: mask 2 with after null calls
         * retry(action, emptyList()).
         */
        public static void retryWithDefaults(UserActionQueue queue, UserAction action, List after, int mask, Object dummy) {
            if (dummy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retry");
            }
            queue.retry(action, (mask & 2) != 0 ? CollectionsKt.emptyList() : after);
        }
    }
}
