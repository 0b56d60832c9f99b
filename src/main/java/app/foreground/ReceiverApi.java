/*
 * Registers a broadcast receiver for an intent filter, with a flag saying whether it is exported.
 */
package app.foreground;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public interface ReceiverApi {
    void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported);
}
