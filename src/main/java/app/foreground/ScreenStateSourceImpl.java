/*
 * Tracks screen state by creating one ScreenStateReceiver when constructed and registering it, not
 * exported, with its own intent filter through ReceiverApi. Readers then get that receiver's
 * StateFlow directly.
 */
package app.foreground;

import android.content.Context;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.common.data.receivers.ScreenStateReceiver;

import logging.VerboseLogger;

import kotlinx.coroutines.flow.StateFlow;

public final class ScreenStateSourceImpl implements ScreenStateSource {
    private final Context context;
    private final ScreenStateReceiver screenStateReceiver;

    public ScreenStateSourceImpl(Context context, VerboseLogger logVerbose, ReceiverApi receiverApi) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logVerbose, "logVerbose");
        Intrinsics.checkNotNullParameter(receiverApi, "receiverApi");
        this.context = context;
        ScreenStateReceiver receiver = new ScreenStateReceiver(context, logVerbose);
        this.screenStateReceiver = receiver;
        IntentFilter intentFilter = ScreenStateReceiver.Companion.getIntentFilter();
        // Registration happens inside the constructor, so no separate start call is needed before
        // reading the flow, and false keeps the receiver unexported.
        receiverApi.registerReceiver(receiver, intentFilter, false);
    }

    @Override
    public StateFlow getScreenState() {
        return this.screenStateReceiver.getScreenState();
    }
}
