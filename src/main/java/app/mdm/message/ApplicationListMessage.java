/*
 * Builds the XML command result that reports installed applications for a GetApplicationList
 * command. The caller creates it with the command id and passes the list through setApplications.
 * toString then writes the shared command-result header, one installedApplication element per
 * entry, and the closing tags. Which optional child elements appear depends on the maximum
 * protocol version the server supports, which is read from AppDataStore on each call.
 */
package app.mdm.message;

import app.dataplan.type.RemoteCommand;
import app.helper.MdmXmlParser;
import app.prefs.AppDataStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import text.XmlEscaper;

import android.content.Context;

import com.midevan.clientmdm.domain.models.ApplicationInfoModel;

import java.util.List;

public final class ApplicationListMessage extends CommandResultMessage {
    /**
     * Stays null until setApplications is called. A null or an empty list both produce a command
     * element with no children.
     */
    private List<ApplicationInfoModel> applications;

    public ApplicationListMessage(Context context, String commandId) {
        super(context, commandId, RemoteCommand.GetApplicationList);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(commandId, "commandId");
    }
    
    public final void setApplications(List<ApplicationInfoModel> applications) {
        this.applications = applications;
    }

    @Override
    public String toString() {
        // trimIndent drops the blank first and last lines and the shared indent, so the header
        // ends right after the opening command tag and the first entry follows on the same line.
        StringBuilder sb = new StringBuilder(StringsKt.trimIndent("\n            <?xml version=\"1.0\" encoding=\"utf-8\" ?>\n            <mdmMessage type=\"commandResult\" deviceId=\"" + getDeviceId() + "\" clientVersion=\"" + getClientVersion() + "\" \n                xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n                xsi:noNamespaceSchemaLocation=\"" + MdmXmlParser.INSTANCE.getDirectory(getContext()) + "GetApplicationListResult.xsd\">\n              <result>" + getResultCode() + "</result>\n              <command id=\"" + getRequestId() + "\" type=\"" + getRequestType() + "\">\n            "));
        if (this.applications != null) {
            // Read once before the loop, so every entry is gated against the same server version.
            int maxSupportedVersionByServer = AppDataStore.INSTANCE.getMaxSupportedVersionByServer();
            List<ApplicationInfoModel> list = this.applications;
            Intrinsics.checkNotNull(list);
            for (ApplicationInfoModel applicationInfoModel : list) {
                sb.append("<installedApplication>");
                sb.append("<applicationName>");
                // If XmlEscaper.escape throws, the name is written unescaped and the entry is
                // still emitted.
                try {
                    sb.append(XmlEscaper.escape(applicationInfoModel.getApplicationName()));
                } catch (Exception e) {
                    sb.append(applicationInfoModel.getApplicationName());
                }
                sb.append("</applicationName>");
                sb.append("<bundleSize>" + applicationInfoModel.getBundleSize() + "</bundleSize>");
                // A null or empty version is sent as 0, so the version element is never empty.
                String versionText = "0";
                String version = applicationInfoModel.getVersion();
                if (version != null && version.length() != 0) {
                    versionText = applicationInfoModel.getVersion();
                }
                sb.append("<version>" + escapeXml(versionText) + "</version>");
                // Only servers at version 820 or above get versionCode.
                if (maxSupportedVersionByServer >= 820) {
                    sb.append("<versionCode>" + applicationInfoModel.getVersionCode() + "</versionCode>");
                }
                sb.append("<identifier>" + escapeXml(applicationInfoModel.getIdentifier()) + "</identifier>");
                sb.append("<isSystem>" + (applicationInfoModel.isSystem() ? 1 : 0) + "</isSystem>");
                // These two elements need version 190 or above. A null originalIdentifier becomes
                // an empty element rather than the text null.
                if (maxSupportedVersionByServer >= 190) {
                    sb.append("<isKnox>" + (applicationInfoModel.isKnox() ? 1 : 0) + "</isKnox>");
                    String originalIdentifier = applicationInfoModel.getOriginalIdentifier();
                    if (originalIdentifier == null) {
                        originalIdentifier = "";
                    }
                    sb.append("<originalIdentifier>" + escapeXml(originalIdentifier) + "</originalIdentifier>");
                }
                sb.append("<isEnabled>" + (applicationInfoModel.isEnabled() ? 1 : 0) + "</isEnabled>");
                // Needs version 300 or above and a non-empty configuration; otherwise the element
                // is left out.
                if (maxSupportedVersionByServer >= 300) {
                    String configuration = applicationInfoModel.getConfiguration();
                    if (configuration != null && configuration.length() != 0) {
                        // Each ]]> inside the value is split across two CDATA sections so it
                        // cannot close the section early: a]]>b becomes
                        // <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as a]]>b.
                        sb.append("<configuration><![CDATA[" + applicationInfoModel.getConfiguration().replace("]]>", "]]]]><![CDATA[>") + "]]></configuration>");
                    }
                }
                sb.append("</installedApplication>");
                sb.append('\n');
            }
        }
        sb.append("</command></mdmMessage>");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Replaces & first so the ampersands of entities added afterwards are not escaped again. A
     * null value becomes the text null through String.valueOf. Example: a<b&'c' becomes
     * a&lt;b&amp;&apos;c&apos;.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
