/*
 * Registers broadcast receivers on the stored Context through ContextCompat, turning the exported
 * flag into the matching registration flag.
 */
package app.foreground;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiverRegistrarImpl implements ReceiverApi {
    private final Context context;

    public ReceiverRegistrarImpl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        // 2 and 4 are ContextCompat's RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED values, one of
        // which newer Android releases ask for on receivers registered at runtime.
        int flags = exported ? 2 : 4;
        Context ctx = this.context;
        boolean isApplication = ctx instanceof Application;
        ContextCompat.registerReceiver(ctx, receiver, intentFilter, flags);
    }
}
