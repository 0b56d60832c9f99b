/*
 * Retry rule that allows another try only for a failed response with attempts still under a fixed
 * cap. The stateless Companion is the Kotlin companion object that holds the cap.
 */
package push.download;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.DownloadRequestModel;
import com.midevan.clientmdm.domain.models.DownloadResponseModel;

public final class DownloadRetryPolicyImpl implements DownloadRetryPolicy {
    public static final Companion Companion = new Companion(null);
    private static final int MAX_ATTEMPT = 3;

    @Override // push.download.DownloadRetryPolicy
    public boolean shouldRetry(DownloadRequestModel request, DownloadResponseModel response) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        // Examples: a failed response on attempt 2 retries, while attempt 3 does not because 3 < 3
        // is false. A successful response never retries, whatever the count.
        return !response.getSuccess() && request.getAttempt() < MAX_ATTEMPT;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
