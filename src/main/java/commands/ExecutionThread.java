package commands;

import android.content.Context;

import app.core.AppLogger;
import app.mdm.message.CommandResult;
import app.mdm.message.ErrorResultMessage;
import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;

/**
 * Runs a request on its own thread through the selected policy backend and has the result sent:
 * the action's own result, an error result when the backend has no licence key (its message), or
 * one built from the exception the action threw. The callback, if any, runs last.
 */
final class ExecutionThread extends Thread {
    private final Context context;
    private final BaseRequest request;
    private final BaseRequest sender;
    private final String message;
    private final b6.a_2 callback;

    ExecutionThread(Context context, BaseRequest request, BaseRequest sender, String message, b6.a_2 callback) {
        this.context = context;
        this.request = request;
        this.sender = sender;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        PolicyAdapter policy = null;
        try {
            CommandResult result;
            // Chooses the backend on this thread. A null backend skips the licence check below and
            // reaches the action as null.
            policy = DevicePolicyFactory.INSTANCE.select(context, true);
            if (policy != null && !policy.hasLicenseKey()) {
                result = new ErrorResultMessage(context, request, policy.getStringResId());
            } else {
                result = request.performAction(context, policy);
            }
            // A null result sends nothing here. The action then reports on its own later, as the
            // location request does.
            if (result != null) {
                sender.sendResult(context, result);
            }
            AppLogger.logDebug(context, message + "has ended");
        } catch (Exception e) {
            AppLogger.logDebug(context, message + "has failed");
            AppLogger.logException(context, e);
            // Any exception from selecting, acting or the first send becomes one error result
            // through the same sender.
            sender.sendResult(context, new ErrorResultMessage(context, request, e));
        } finally {
            // Runs on every path, even if the error send throws, and always before the callback.
            if (policy != null) {
                policy.reset();
            }
            if (callback != null) {
                callback.a();
            }
        }
    }
}
