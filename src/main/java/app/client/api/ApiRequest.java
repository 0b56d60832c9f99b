/*
 * Carries a non-empty list of Api entries plus an optional executor, built through the nested
 * Builder. addApi collects entries in call order, and build hands that list to the package-private
 * constructor, which rejects a null or empty list before storing it.
 */
package app.client.api;

import apis.Api;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ApiRequest {

    // Данные

    /** Поля */
    private final List apis;
    private final Executor executor;

    // Constructor

    ApiRequest(final List apis, final ApiListener listener, final Executor executor, boolean isPartialRequest, ApiRequestMarker marker) {
          Preconditions.checkNotNull(apis, "APIs must not be null.");
          // Calling build on a Builder with no addApi calls fails here with
          // IllegalArgumentException.
          Preconditions.checkArgument(!apis.isEmpty(), "APIs must not be empty.");
          if (executor != null) {Preconditions.checkNotNull(listener, "Listener must not be null when listener executor is set."); }
        this.apis = apis;
        this.executor = executor;
    }

    public static Builder builder() {
        return new Builder();
    }

    // Получить поля /getApis/getExecutor/getListener/

    /**
     * Возвращает данные списка запросов.
     */
    public List getApis() {
        return apis;
    }

    /**
     * Всегда возвращает null.
     */
    public ApiListener getListener() {
        return null;
    }

    /**
     * Возвращает исполнителя.
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * Builder класс
     */
    @SuppressWarnings("unchecked")
    public static class Builder {

        /** Поля */
        private final List apis = new ArrayList<>();
        private Executor executor;

        public Builder addApi(Api api) {
            // No null check happens here, so null entries reach the request list.
            apis.add(api);
            return this;
        }

        public ApiRequest build() {
            // The request keeps the builder's own list, so addApi calls after build also change
            // that request's APIs.
            return new ApiRequest(apis, null, executor, true, null);
        }
    }

}
