/*
 * Exposes advanced display data as a StateFlow, loaded at construction and again after every MDM
 * command. User actions for log export, uninstall permission and kiosk relaunch are forwarded to
 * injected collaborators.
 */
package app.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.display.DisplayModelProvider
import app.display.KioskRelaunchTask
import app.display.RemoteToggle
import app.display.UriResolver
import app.navigation.OnMdmCommandReceivedUseCase
import com.midevan.clientmdm.domain.models.DisplayAdvancedModel
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DisplayAdvancedViewModel(
    private val exportLogsUseCase: UriResolver,
    private val getDisplayAdvancedUseCase: DisplayModelProvider,
    private val launchSecureKioskManuallyUseCase: KioskRelaunchTask,
    private val onMdmCommandReceivedUseCase: OnMdmCommandReceivedUseCase,
    private val setAllowUninstallClientUseCase: RemoteToggle
) : ViewModel() {
    private val displayAdvancedState = MutableStateFlow(DisplayAdvancedModel())
    val displayAdvancedFlow = displayAdvancedState.asStateFlow()

    @Throws(IOException::class)
    fun createLogExportUri(): Uri = exportLogsUseCase.resolve(displayAdvancedState.value.deviceGuid + displayAdvancedState.value.companyName)

    fun allowUninstallClient() {
        // This scope is not viewModelScope, so the call is not cancelled when the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            setAllowUninstallClientUseCase.setEnabled(true)
        }
    }

    fun launchSecureKiosk() {
        CoroutineScope(Dispatchers.IO).launch {
            launchSecureKioskManuallyUseCase.run()
        }
    }

    fun loadDisplayAdvanced() {
        viewModelScope.launch {
            // Each call starts its own load; when loads overlap, the one that finishes last sets
            // the state.
            displayAdvancedState.value = getDisplayAdvancedUseCase.provideDisplayModel()
        }
    }

    init {
        loadDisplayAdvanced()
        // Reload the displayed state whenever an MDM command arrives
        viewModelScope.launch {
            // loadDisplayAdvanced returns at once, so collectLatest never cancels a load already
            // running.
            onMdmCommandReceivedUseCase.invoke().collectLatest {
                loadDisplayAdvanced()
            }
        }
    }
}
