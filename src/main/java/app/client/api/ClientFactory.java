/*
 * Creates the ApiClient for a Context, each call backed by a new ClientImpl.
 */
package app.client.api;

import impl.ClientImpl;

import android.content.Context;

public abstract class ClientFactory {
    public static ApiClient create(Context context) {
        return new ClientImpl(context);
    }
}
