/*
 * Result of a kiosk request, made of a response type, a result code and a text. The constructor
 * requires all three to be non-null. isSuccess groups the two success codes, and toXml renders the
 * result and the text. equals, hashCode and toString are derived from the fields.
 */
package app.kiosk2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

public final class KioskResponse {
    private ResponseType responseType;
    private ResultCode result;
    private String textResult;

    public KioskResponse(ResponseType responseType, ResultCode result, String textResult) {
        Intrinsics.checkNotNullParameter(responseType, "type");
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(textResult, "textResult");
        this.responseType = responseType;
        this.result = result;
        this.textResult = textResult;
    }

    public final ResultCode getResult() {
        return result;
    }

    public final String getTextResult() {
        return textResult;
    }

    /**
     * True for Success and SuccessWithMissingItems; Error, NotNow and FormatError give false.
     */
    public final boolean isSuccess() {
        return result == ResultCode.Success || result == ResultCode.SuccessWithMissingItems;
    }

    public final String toXml() {
        // "]]>" inside the text would end the CDATA section early, so it is split across two sections
        String safeText = textResult.replace("]]>", "]]]]><![CDATA[>");
        // The result is written by its enum name, such as Error, and responseType is not written.
        // For the text a]]>b, the section holds a]]]]><![CDATA[>b, which an XML parser reads back
        // as a]]>b.
        return "<result>" + result + "</result><textResult><![CDATA[" + safeText + "]]></textResult>";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KioskResponse)) {
            return false;
        }
        KioskResponse other = (KioskResponse) o;
        if (responseType != other.responseType) {
            return false;
        }
        if (result != other.result) {
            return false;
        }
        if (!Intrinsics.areEqual(textResult, other.textResult)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines type, result and text with the usual 31 multiplier, in step with equals. The
        // constructor checks keep every field non-null, so none of these calls meets null.
        return (responseType.hashCode() * 31 + result.hashCode()) * 31 + textResult.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out responseType, so responses that differ only in type print the same.
        return "result : " + result + " | textResult : " + textResult + " | ";
    }

    public enum ResultCode {
        Success,
        SuccessWithMissingItems,
        Error,
        NotNow,
        FormatError;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public enum ResponseType {
        SecureKioskConfigurationResult,
        SecureKioskActivationResult,
        DeactivateKioskModeResult,
        GetActivationStatusResult,
        GetCurrentConfigurationResult;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
