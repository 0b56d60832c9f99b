/*
 * Saves download settings into the injected MdmStateStore. save rejects a null model through the
 * Kotlin null check, then passes the model on unchanged.
 */
package push.download;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

import app.devicepolicy.MdmStateStore;

public final class DownloadSettingsSaverImpl implements DownloadSettingsSaver {
    /**
     * The same store type backs SettingsFlowProviderImpl, which reads settings back as a flow.
     */
    private final MdmStateStore settingsRepository;

    public DownloadSettingsSaverImpl(MdmStateStore settingsRepository) {
        Intrinsics.checkNotNullParameter(settingsRepository, "settingsRepository");
        this.settingsRepository = settingsRepository;
    }

    @Override // push.download.DownloadSettingsSaver
    public void save(DownloadSettingsModel downloadSettings) {
        Intrinsics.checkNotNullParameter(downloadSettings, "downloadSettings");
        this.settingsRepository.setDownloadSettings(downloadSettings);
    }
}
