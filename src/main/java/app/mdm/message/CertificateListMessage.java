/*
 * Builds the XML command result listing installed certificates for a GetCertificateList command.
 * After setCertificates supplies the list, toString writes the shared command-result header and
 * then one installedCertificate element per entry. Each entry has its escaped display name and,
 * when present, its expiration date and Base64-encoded data, after which the command and message
 * are closed.
 */
package app.mdm.message;

import app.dataplan.type.RemoteCommand;
import app.helper.MdmXmlParser;
import app.kiosk.model.CertificateInfo2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.Base64;

import java.util.List;

public final class CertificateListMessage extends CommandResultMessage {
    /**
     * Null until setCertificates is called. A null or an empty list both give an empty command
     * element.
     */
    private List<CertificateInfo2> certificates;

    public CertificateListMessage(Context context, String commandId) {
        super(context, commandId, RemoteCommand.GetCertificateList);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(commandId, "commandId");
    }
    
    public final void setCertificates(List<CertificateInfo2> certificates) {
        this.certificates = certificates;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(StringsKt.trimIndent("\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"commandResult\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n                xsi:noNamespaceSchemaLocation=\"" + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "GetCertificateListResult.xsd\">\n              <result>" + getResultCode() + "</result>\n              <command id=\"" + getRequestId() + "\" type=\"" + getRequestType() + "\">\n            "));
        if (this.certificates != null) {
            for (CertificateInfo2 certificateInfo2 : this.certificates) {
                sb.append("<installedCertificate><name>" + escapeXml(certificateInfo2.getDisplayName()) + "</name>");
                String expirationDate = certificateInfo2.getExpiration();
                // The expirationDate element is left out when the value is null or empty.
                if (expirationDate != null && expirationDate.length() != 0) {
                    sb.append("<expirationDate>" + escapeXml(certificateInfo2.getExpiration()) + "</expirationDate>");
                }
                // Data is written only when the byte array exists and holds at least one byte.
                if (certificateInfo2.getData() != null) {
                    byte[] data = certificateInfo2.getData();
                    Intrinsics.checkNotNull(data);
                    if (data.length != 0) {
                        // Flag 0 is Base64.DEFAULT, whose output breaks long data with newline
                        // characters, so the data element can span several lines.
                        sb.append("<data>" + Base64.encodeToString(certificateInfo2.getData(), 0) + "</data>");
                    }
                }
                sb.append("</installedCertificate>");
                Intrinsics.checkNotNullExpressionValue(sb, "append(...)");
                sb.append('\n');
            }
        }
        sb.append("</command></mdmMessage>");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Escapes & first so the entities added after it are not escaped twice. A null value is
     * written as the text null.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
