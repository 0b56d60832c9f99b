/*
 * Contract for storing a download settings model.
 */
package push.download;

import com.midevan.clientmdm.domain.models.DownloadSettingsModel;

public interface DownloadSettingsSaver {
    void save(DownloadSettingsModel downloadSettingsModel);
}
