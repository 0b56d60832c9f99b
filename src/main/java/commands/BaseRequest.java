package commands;

import android.content.Context;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.MdmMessageHandler;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import device.policy.DevicePolicyFactory;
import device.policy.PolicyAdapter;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The base class for all concrete requests.
 */
public abstract class BaseRequest {

    public static final Companion Companion = new Companion(null);

    /**
     * The request type.
     */
    private RemoteCommand type;
    /**
     * The ID of the request.
     */
    private String id;
    /**
     * A (optional) comment associated to the request.
     */
    private String comment;
    /**
     * Timestamp of the request, used to drop responses older than one day.
     */
    private long timestamp;
    /**
     * Whether the request is enabled.
     */
    private boolean enabled;

    public BaseRequest(RemoteCommand type, String id, String comment) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        this.type = type;

        this.id = id;
        this.comment = comment;
    }

    /**
     * Default-argument bridge: bit 2 of the mask drops the callback, and a non-null last argument
     * is rejected.
     */
    public static /* synthetic */ void executeAndRespond$default(BaseRequest request, Context context, b6.a_2 called, int mask, Object whoAreYou) {
        if (whoAreYou != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeAndRespond");
        }

        if ((mask & 2) != 0) {
            called = null;
        }

        request.executeAndRespond(context, called);
    }

    protected static final boolean parseBooleanText(StringBuilder builder) {
        return Companion.parseBooleanValue(builder);
    }

    protected static final int parseIntText(StringBuilder builder) {
        return Companion.parseIntValue(builder);
    }

    protected static final long parseLongText(StringBuilder builder) {
        return Companion.parseLongValue(builder);
    }

    protected static final String trimText(StringBuilder builder) {
        return Companion.trimValue(builder);
    }

    /**
     * Execute this request in a worker thread.
     *
     * @param context  the context
     * @param callback (Optional) the callback handed to the worker thread.
     */
    public final void executeAndRespond(Context context, b6.a_2 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Prefix handed to the worker thread, presumably completed there into a log line naming
        // this request type.
        String message = "The execution of request '" + type.name() + "' ";
        ExecutionThread thread = new ExecutionThread(context, this, this, message, callback);
        thread.start();
    }

    /**
     * Perform the concrete action required by this request.
     * <p>
     * If any error occurs then the exception object is wrapped into the result message.
     */
    protected abstract CommandResult performAction(Context context, PolicyAdapter clientPolicy);


    /**
     * Execute the request and returns the error code associated (if any).
     */
    public final int runRequest(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int errorCode = 0;
        PolicyAdapter clientPolicy = null;
        try {
            // A null adapter still runs the action, with no policy; an adapter without a license
            // key skips the action and returns its string resource id as the error code.
            clientPolicy = DevicePolicyFactory.INSTANCE.select(context, true);
            if (clientPolicy == null) {
                performAction(context, null);
            } else if (clientPolicy.hasLicenseKey()) {
                performAction(context, clientPolicy);
            } else {
                // The result of performAction is discarded here, so runRequest returns 0 even when
                // the action failed.
                errorCode = clientPolicy.getStringResId();
                Unit unit = Unit.INSTANCE;
            }
        } catch (Exception ex) {
            AppLogger.logException(context, ex);
        } finally {
            // reset() runs on every path, including after an exception, as long as an adapter was
            // obtained.
            if (clientPolicy != null) {
                clientPolicy.reset();
            }
        }
        return errorCode;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getId() {
        return id;
    }

    protected final boolean isEnabled() {
        return enabled;
    }

    public final String getComment() {
        return comment;
    }

    public final RemoteCommand getType() {
        return type;
    }

    /**
     * Report the execution of this request has failed.
     */
    public void reportError(Context context, String errorMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        CommandResultMessage result = new ErrorResultMessage(context, this, errorMessage);
        result.setResultCode(ActionResult.Error);
        result.setRequestType(type);
        sendResult(context, result);
    }


    /**
     * Sends the result of the current request, unless the request is older than one day.
     *
     * @param context the context
     * @param result  the result
     */
    public final void sendResult(Context context, CommandResult result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "result");

        Long expirationTime;
        long nowDate;
        StringBuilder msg;

        nowDate = System.currentTimeMillis();
        // 86400000 ms is one day; a timestamp that was never set (0) does not expire.
        expirationTime = (timestamp) + (86400000L);
        //expire the request after 1 day
        if (timestamp == 0L || nowDate < expirationTime) {
            MdmMessageHandler.INSTANCE.startSending(context, result);
        } else {
            msg = new StringBuilder().append("Request ").append(type).append(" id:").append(id).append(" is outdated => Response not sent");
            AppLogger.logDebug(context, msg.toString());
        }
    }


    /**
     * Report the execution of this request has succeeded.
     */
    public void reportSuccess(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CommandResultMessage result = new CommandResultMessage(context, id, type);
        result.setResultCode(ActionResult.Success);
        sendResult(context, result);
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setId(String id) {
        this.id = id;
    }

    protected final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setType(RemoteCommand type) {
        this.type = type;
    }


    /**
     * Text parsing helpers shared by the subclasses, reached through the static wrappers above.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker it) {
            this();
        }

        /**
         * Parses the specified string builder to extract a boolean variable.
         *
         * @param valueText the string builder
         * @return the value, or <code>false</code> if the text doesn't contain a boolean
         */
        protected final boolean parseBooleanValue(StringBuilder valueText) {
            Intrinsics.checkNotNullParameter(valueText, "valueText");
            // Boolean.parseBoolean never throws; any text other than "true", ignoring case, yields
            // false.
            return Boolean.parseBoolean(BaseRequest.trimText(valueText));
        }

        /**
         * Parses the specified string builder to extract an integer variable.
         *
         * @param valueText the string builder
         * @return the value
         * @throws NumberFormatException if the text doesn't contain an integer
         */
        protected final int parseIntValue(StringBuilder valueText) {
            Intrinsics.checkNotNullParameter(valueText, "valueText");
            return Integer.parseInt(BaseRequest.trimText(valueText));
        }

        /**
         * Parses the specified string builder to extract a long variable.
         *
         * @param valueText the string builder
         * @return the value
         * @throws NumberFormatException if the text doesn't contain a long integer
         */
        protected final long parseLongValue(StringBuilder valueText) {
            Intrinsics.checkNotNullParameter(valueText, "valueText");
            return Long.parseLong(BaseRequest.trimText(valueText));
        }

        /**
         * Returns the string contained by the specified string builder with blank space removed for
         * both ends of the string.
         *
         * @param valueText the string builder
         * @return the string
         */
        protected final String trimValue(StringBuilder valueText) {
            Intrinsics.checkNotNullParameter(valueText, "valueText");
            String string = valueText.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");

            // Trims from both ends every character with a code of 32 or less, like String.trim: "
            // a b\n" becomes "a b". The left index moves until the first kept character, then the
            // right index moves back; all-blank text yields "".
            int len = string.length() - 1;
            int st = 0;
            int first = 0;

            while (st <= len) {
                int index = first == 0 ? st : len;
                boolean match = Intrinsics.compare(string.charAt(index), 32) <= 0;
                if (first == 0) {
                    if (!match) {
                        first = 1;
                    } else {
                        st++;
                    }
                } else {
                    if (!match) {
                        break;
                    }
                    len--;
                }
            }

            return string.subSequence(st, len + 1).toString();
        }
    }
}
