/*
 * Mutable holder for an int error code, zero by default, and three strings: message, detail and
 * status. The strings start empty, and their setters throw on null through Kotlin's Intrinsics
 * check, so the getters return a string and never null. No field is validated beyond that.
 */
package app.kiosk2;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDetails {
    private int errorCode;
    private String message = "";
    private String detail = "";
    private String status = "";

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String detail) {
        Intrinsics.checkNotNullParameter(detail, "<set-?>");
        this.detail = detail;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }
}
