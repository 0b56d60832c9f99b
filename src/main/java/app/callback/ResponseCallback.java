/*
 * Callback that receives a Response together with the uri string it belongs to.
 */
package app.callback;

import app.network.Response;

public interface ResponseCallback {
    void onResponse(String uri, Response response);
}
