/*
 * Turns an HTTP status code into a localized message through one shared instance; the private
 * constructor leaves the static instance field as the only way to reach messageForCode.
 */
package app.dataplan.type;

import app.core.Message;

import com.midevan.clientmdm.R;

public final class HttpErrorMapper {

    private HttpErrorMapper() {
    }

    public final Message messageForCode(int code) {
        switch (code) {
            case 401:
                return new Message.FormattedString(R.string.str_retrofit_http_status_401, new Object[0]);
            case 403:
                return new Message.FormattedString(R.string.str_retrofit_http_status_403, new Object[0]);
            case 404:
                return new Message.FormattedString(R.string.str_retrofit_http_status_404, new Object[0]);
            case 500:
                return new Message.FormattedString(R.string.str_retrofit_http_status_500, new Object[0]);
        }
        // Any code other than 401, 403, 404 or 500, for example 418, falls through here and is
        // passed as the single format argument of the generic message.
        return new Message.FormattedString(R.string.str_retrofit_http_status_unknown, new Object[]{code});
    }

    public static final HttpErrorMapper instance = new HttpErrorMapper();

}
