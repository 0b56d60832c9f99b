/*
 * Implements SettingsStateProvider by returning the SettingsRepository's connected-user StateFlow
 * directly, so the value type and update behaviour of that flow are decided entirely by the
 * repository.
 */
package app.mdm.registration;

import app.devicepolicy.SettingsRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

public final class RepositorySettingsStateProvider implements SettingsStateProvider {
  private final SettingsRepository settingsRepository;

  public RepositorySettingsStateProvider(SettingsRepository settingsRepository) {
    Intrinsics.checkNotNullParameter(settingsRepository, "settingsRepository");
    this.settingsRepository = settingsRepository;
  }

  @Override
  public StateFlow getSettingsState() {
    return this.settingsRepository.getConnectedUserFlow();
  }
}
