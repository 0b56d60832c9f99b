/*
 * Turns a configuration string into a DownloadMethod wrapped in a success Resource, or into an
 * error Resource whose message quotes the rejected input.
 */
package app.download2;

import app.core.Message;
import com.midevan.clientmdm.domain.enums.DownloadMethod;
import app.result.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultDownloadMethodParser implements DownloadMethodParser {

    @Override
    public Resource parse(String input) {
        // Matching is exact and case-sensitive. areEqual accepts null, so a null input falls
        // through to the null branch and gives a success with no method.
        if (Intrinsics.areEqual(input, "http_request")) return Resource.Companion.success(DownloadMethod.HTTP_REQUEST);
        else if (Intrinsics.areEqual(input, "download_manager")) return Resource.Companion.success(DownloadMethod.DOWNLOAD_MANAGER);
        else if (input == null) return Resource.Companion.success(null);
        else return Resource.Factory.errorDefault(Resource.Companion, new Message.DynamicString("Unknown download m\u00e9thod: '" + input + "'"), null, 2, null);
    }
}
