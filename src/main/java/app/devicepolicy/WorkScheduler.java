/*
 * Contract for scheduling background work by action and payload with titles and a retry count,
 * then checking, observing or cancelling it.
 */
package app.devicepolicy;

import app.core.Message;
import com.midevan.clientmdm.domain.enums.DownloadMethod;
import kotlinx.coroutines.flow.Flow;

public interface WorkScheduler {
    void cancelAll();
    long enqueue(String action, String payload, Message title, Message description, int retryCount);
    Flow getWorkInfoFlow();
    DownloadMethod getWorkInfo(String operationId);
    boolean isScheduled(String operationId);

    // مساعدو الوسائط الافتراضية للتوافق مع مترجم Java
    abstract class WorkSchedulerDefaults {
        /**
         * Fills enqueue's default argument: bit 0x10 of mask marks retryCount as omitted and sends
         * 0. Example: mask 0x10 with retryCount 3 enqueues with 0, while mask 0 keeps 3. A
         * non-null dummy throws.
         */
        public static long enqueueWithDefaults(WorkScheduler scheduler, String action, String payload, Message title, Message description, int retryCount, int mask, Object dummy) {
            if (dummy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enqueue");
            }
            return scheduler.enqueue(
                    action,
                    payload,
                    title,
                    description,
                    (mask & 0x10) != 0 ? 0 : retryCount
            );
        }
    }
}
