/*
 * Shows a single warning toast off the main thread. Its text is the message with [TimeBeforeLock]
 * replaced by the whole seconds remaining. The thread prepares its own Looper so a Toast can be
 * created and shown here. It runs that looper until the toast is hidden (Android R and later) or
 * 10 s have passed, and then the thread ends.
 */
package com.midevan.clientmdm.old.workers;

import app.core.AppLogger;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Thread to show the blocking warning.
 */
public final class WarningThread extends Thread
{
    final String message;
    final int remainingMillis;
    final Context context;

    WarningThread(String name, int remainingMillis, Context context)
    {
        super();
        this.message = name;
        this.remainingMillis = remainingMillis;
        this.context = context;
    }

    /**
     * Shows the warning message as a toast, with the remaining seconds filled in.
     */
    @Override
    public void run()
    {
        try
        {
            Looper.prepare();

            // A null message throws here, and the exception is caught and logged, so no toast is
            // shown.
            Intrinsics.checkNotNull(this.message);
            // The match is case-sensitive, and seconds are truncated: 45,999 ms shows as "45".
            String text = StringsKt.replace(this.message, "[TimeBeforeLock]", String.valueOf(this.remainingMillis / 1000), false);
            AppLogger.logDebug(this.context, text);
            Toast toast = Toast.makeText(this.context, text, Toast.LENGTH_LONG);
            final Looper looper = Looper.myLooper();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                toast.addCallback(new Toast.Callback()
                {
                    @Override
                    public void onToastHidden()
                    {
                        looper.quitSafely();
                    }
                });
            }
            else
            {
                // No hide callback before R: the looper quits well after a long toast (3.5 s).
                new Handler(looper).postDelayed(looper::quitSafely, 10000);
            }
            toast.show();
            // loop() blocks this thread until one of the quitSafely paths above runs, which keeps
            // the looper the toast needs alive.
            Looper.loop();
        }
        catch (Exception exception)
        {
            AppLogger.logException(this.context, exception);
        }
    }
}
