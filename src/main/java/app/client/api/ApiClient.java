/*
 * Declares a client whose API requests and listener registrations each return a Task.
 */
package app.client.api;

import apis.Api;

import tasks.Task;

public interface ApiClient {

    Task request(Api... apis);

    Task registerListener(ApiRequest listener);
}
