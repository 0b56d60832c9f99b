/*
 * Builds a new StorageApiImpl, typed as RestrictionsApi, from a Context and two loggers on every
 * create call, with no vendor checks or branching.
 */
package app.factory;

import android.content.Context;

import logging.ErrorLogger2;
import logging.VerboseLogger;
import app.restrictions.RestrictionsApi;
import app.storage.StorageApiImpl;

import kotlin.jvm.internal.Intrinsics;

public final class StorageFactoryImpl implements StorageFactory {
    private final Context context;
    private final ErrorLogger2 logErrorWithException;
    private final VerboseLogger logVerbose;

    public StorageFactoryImpl(Context context, ErrorLogger2 logErrorWithException, VerboseLogger logVerbose) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logErrorWithException, "logErrorWithException");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");

        this.context = context;
        this.logErrorWithException = logErrorWithException;
        this.logVerbose = logVerbose;
    }

    @Override
    public RestrictionsApi create() {
        // The error logger goes before the verbose logger, matching this factory's own constructor
        // order.
        return new StorageApiImpl(this.context, this.logErrorWithException, this.logVerbose);
    }
}
