/*
 * Copies a download settings model into its stored row: the download method, then the call,
 * connect, read and write HTTP timeouts, in that order. DownloadSettingsMapper reverses it field
 * for field.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity;
import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

public final class DownloadSettingsEntityMapper {
    public final static DownloadSettingsEntityMapper INSTANCE = new DownloadSettingsEntityMapper();

    private DownloadSettingsEntityMapper() {
    }

    public AppDownloadSettingsEntity toDownloadSettingsEntity(DownloadSettingsModel input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return new AppDownloadSettingsEntity(input.getAppDownloadMethod(), input.getHttpRequestCallTimeout(), input.getHttpRequestConnectTimeout(), input.getHttpRequestReadTimeout(), input.getHttpRequestWriteTimeout());
    }
}
