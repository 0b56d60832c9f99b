/*
 * Error variant of the command result. Each constructor takes the id and type from the request,
 * sets the result code to Error, and stores an error text. That text comes from an exception, a
 * plain string or a string resource. toString always writes the command element, the result and a
 * textResult holding the trimmed, escaped text, and it ignores any custom message set on the base
 * class.
 */
package app.mdm.message;

import app.dataplan.type.ActionResult;
import app.helper.MdmXmlParser;
import commands.BaseRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

public final class ErrorResultMessage extends CommandResultMessage {
    private String errorText;

    
    public ErrorResultMessage(Context context, BaseRequest request, Exception exc) {
        super(context, request.getId(), request.getType());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(exc, "ex");
        this.errorText = "";
        setResultCode(ActionResult.Error);
        setException(exc);
        // A null message is replaced by the exception's fully qualified class name, such as
        // java.lang.NullPointerException.
        String message = exc.getMessage();
        if (message == null) {
            message = exc.getClass().getName();
            Intrinsics.checkNotNullExpressionValue(message, "getName(...)");
        }
        this.errorText = message;
    }

    @Override // app.mdm.message.CommandResultMessage
    public String toString() {
        String header = "\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"commandResult\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n                xsi:noNamespaceSchemaLocation=\"" + MdmXmlParser.INSTANCE.getDirectory(getContext()) + getRequestType() + "Result.xsd\">\n              <command id=\"" + getRequestId() + "\" type=\"" + getRequestType() + "\"/>\n              <result>" + getResultCode() + "</result>\n            ";
        // Unlike the base class, textResult is written even when the text is empty or blank, which
        // gives an empty element.
        String message = StringsKt.trimIndent(header) + "  <textResult>" + escapeXml(StringsKt.trim(this.errorText).toString()) + "</textResult>\r\n</mdmMessage>";
        return StringsKt.trim(message).toString();
    }

    public ErrorResultMessage(Context context, BaseRequest request, String textMessage) {
        super(context, request.getId(), request.getType());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(textMessage, "textMessage");
        this.errorText = "";
        setResultCode(ActionResult.Error);
        this.errorText = textMessage;
    }

    /**
     * resId is resolved at once with context.getString, so an unknown id throws here, before any
     * message exists.
     */
    public ErrorResultMessage(Context context, BaseRequest request, int resId) {
        super(context, request.getId(), request.getType());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(request, "request");
        this.errorText = "";
        setResultCode(ActionResult.Error);
        this.errorText = context.getString(resId);
    }

    /**
     * Escapes & before the other characters so the entities it inserts are not escaped twice.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

}
