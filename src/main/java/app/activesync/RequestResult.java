/*
 * Collects the outcome of one request against a URL: status code, raw body text, an error flag
 * with its exception, and redirect details, all set through setters after construction. toString
 * turns these into a multi-line report whose content depends on which flags are set.
 */
package app.activesync;

import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestResult {
    @Nullable
    private Exception exception;
    @NotNull
    private String rawResult;
    private boolean hasError;
    private int statusCode;
    private boolean isRedirect;
    @Nullable
    private String redirectUrl;
    private URL url;

    /**
     * Starts with an empty body and a status code of -1, so a report still showing -1 means the
     * status was never set; the error and redirect flags start false.
     */
    public RequestResult(URL url) {
        this.url = url;
        this.rawResult = "";
        this.statusCode = -1;
    }

    @Nullable
    public final Exception getException() {
        return this.exception;
    }

    @NotNull
    public final String getRawResult() {
        return this.rawResult;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final boolean hasError() {
        return this.hasError;
    }

    public final boolean isRedirect() {
        return this.isRedirect;
    }

    public final void setHasError(boolean flag) {
        this.hasError = flag;
    }

    public final void setException(@Nullable Exception exception) {
        this.exception = exception;
    }

    public final void setRawResult(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rawResult = str;
    }

    public final void setRedirect(boolean flag) {
        this.isRedirect = flag;
    }

    public final void setRedirectUrl(@Nullable String str) {
        this.redirectUrl = str;
    }

    public final void setStatusCode(int i) {
        this.statusCode = i;
    }

    /**
     * A redirect takes precedence. When isRedirect is true, the report shows redirectUrl (printed
     * as null if never set) and shows neither the error nor the raw body, even if hasError is also
     * true.
     */
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Result of request on \"" + this.url + "\"\n");
        stringBuilder.append("Status code: \"" + this.statusCode + "\"\n");
        if (this.isRedirect) {
            stringBuilder.append("Redirect URL = : \"" + this.redirectUrl + "\"\n");
        } else {
            if (this.hasError) {
                StringBuilder stringBuilder1 = stringBuilder.append("Error = : \"");
                Throwable exception = this.exception;
                // If hasError is set without a matching setException call, this check throws and
                // toString fails instead of printing. The error branch returns early and leaves
                // out the raw body.
                Intrinsics.checkNotNull(exception);
                stringBuilder1.append(exception.getMessage()).append("\"\n");
                String str = stringBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
                return str;
            }
            stringBuilder.append("RawResult = : \"" + this.rawResult + "\"\n");
        }
        String str = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }
}
