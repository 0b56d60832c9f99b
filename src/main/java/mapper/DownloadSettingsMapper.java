/*
 * Rebuilds a download settings model from its stored row, copying the download method and the
 * call, connect, read and write timeouts unchanged, so it round-trips with
 * DownloadSettingsEntityMapper.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity;
import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

public final class DownloadSettingsMapper {
    public final static DownloadSettingsMapper INSTANCE = new DownloadSettingsMapper();

    private DownloadSettingsMapper() {
    }

    public DownloadSettingsModel toDownloadSettingsModel(AppDownloadSettingsEntity input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return new DownloadSettingsModel(input.getAppDownloadMethod(), input.getHttpRequestCallTimeout(), input.getHttpRequestConnectTimeout(), input.getHttpRequestReadTimeout(), input.getHttpRequestWriteTimeout());
    }
}
