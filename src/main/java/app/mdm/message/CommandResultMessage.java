/*
 * Base command result message. It holds the request id, command type, result code, and either an
 * exception or a custom body. toString renders them as XML whose schema file is named after the
 * command type followed by Result.xsd. Subclasses reuse the getters to build their own headers and
 * bodies. When a custom message is set, it takes the place of the result and textResult elements
 * entirely.
 */
package app.mdm.message;

import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.MdmXmlParser;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

public class CommandResultMessage extends CommandResult {
    private String customMessage;
    /**
     * True only while customMessage is non-null. Calling setCustomMessage(null) switches back to
     * the result-code form.
     */
    private boolean customMessageSet;
    /**
     * Only its trimmed message is used, and only as textResult.
     */
    private Exception exception;
    private String requestId;
    private RemoteCommand requestType;
    private ActionResult resultCode;

    
    public CommandResultMessage(Context context, String requestId, RemoteCommand requestType) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(requestType, "requestType");
        this.requestId = requestId;
        this.requestType = requestType;
    }

    public final String getCustomMessage() {
        return this.customMessage;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final RemoteCommand getRequestType() {
        return this.requestType;
    }

    public final ActionResult getResultCode() {
        return this.resultCode;
    }

    public final void setException(Exception exc) {
        this.exception = exc;
    }

    public final void setCustomMessage(String str) {
        this.customMessage = str;
        this.customMessageSet = str != null;
    }

    public final void setRequestType(RemoteCommand remoteCommand) {
        Intrinsics.checkNotNullParameter(remoteCommand, "<set-?>");
        this.requestType = remoteCommand;
    }

    public final void setResultCode(ActionResult actionResult) {
        this.resultCode = actionResult;
    }

    @Override
    public String toString() {
        // The command element is self-closing here, whereas the list subclasses put their entries
        // inside it.
        StringBuilder sb = new StringBuilder(StringsKt.trimIndent("\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"commandResult\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n                xsi:noNamespaceSchemaLocation=\"" + MdmXmlParser.INSTANCE.getDirectory(getContext()) + this.requestType + "Result.xsd\">\n              <command id=\"" + this.requestId + "\" type=\"" + this.requestType + "\" />\n            "));
        if (this.customMessageSet) {
            // The custom text is appended without escaping, so it has to be well-formed XML
            // already.
            sb.append(this.customMessage);
        } else {
            sb.append("  <result>" + this.resultCode + "</result>\r\n");
            Exception exc = this.exception;
            String message;
            // textResult appears only for an exception with a non-blank message. A message made
            // only of spaces is dropped after trimming.
            String trimmed = (exc == null || (message = exc.getMessage()) == null) ? null : StringsKt.trim(message).toString();
            if (trimmed != null && trimmed.length() != 0) {
                sb.append("  <textResult>" + escapeXml(trimmed) + "</textResult>\r\n");
            }
        }
        String result = sb.append("</mdmMessage>").toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        // After the first pass the declaration line starts at column zero, so the second
        // trimIndent removes no indent and only drops blank edge lines. trim then removes any
        // leading or trailing whitespace that remains.
        return StringsKt.trim(StringsKt.trimIndent(result)).toString();
    }

    /**
     * & is replaced first so the ampersands of the added entities are not escaped again; null
     * becomes the text null.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
