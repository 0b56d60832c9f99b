package push.download;

import c6.s_2;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

import app.devicepolicy.MdmStateStore;

/**
 * Writes download settings into the stored state; readers of the settings flow see the new value.
 */
public final class DownloadSettingsSaverImpl implements DownloadSettingsSaver {
    private final MdmStateStore settingsRepository;

    public DownloadSettingsSaverImpl(MdmStateStore settingsRepository) {
        s_2.f(settingsRepository, "settingsRepository");
        this.settingsRepository = settingsRepository;
    }

    @Override // push.download.DownloadSettingsSaver
    public void save(DownloadSettingsModel downloadSettings) {
        // Null is rejected here so the store never holds null settings.
        s_2.f(downloadSettings, "downloadSettings");
        this.settingsRepository.setDownloadSettings(downloadSettings);
    }
}
