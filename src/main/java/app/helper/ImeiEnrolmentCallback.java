/*
 * Adapts the asynchronous HTTP request used for IMEI enrolment. On completion its result is passed
 * unchanged to the enrolment listener's onImeiResponse.
 */
package app.helper;

import android.content.Context;

import app.activesync.HttpRequest;
import app.activesync.RequestResult;

import kotlin.jvm.internal.Intrinsics;

public final class ImeiEnrolmentCallback extends HttpRequest {
    /**
     * Set once at construction; it receives the result of this request.
     */
    final EnrolmentManager.EnrolmentListener listener;

    ImeiEnrolmentCallback(Context context, EnrolmentManager.EnrolmentListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onResult(RequestResult requestResult) {
        Intrinsics.checkNotNullParameter(requestResult, "response");
        this.listener.onImeiResponse(requestResult);
    }
}
