/*
 * Edits download settings held as a ParametersState in a state flow, seeded from the settings
 * source's current value at construction. Each setter parses or maps one input and builds a new
 * state. It passes that state through applyChanges to recompute the final boolean, then stores it
 * with a compare-and-set retry loop. applyChanges compares the edited fields against whatever the
 * source holds at that moment, so the boolean depends on both the edits and the saved settings.
 * saveSettings writes the state's five setting fields back through the saver, and timeout parse
 * failures are kept in the state as resolved message text.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import app.core.Message;
import app.download2.TimeoutParser;
import com.midevan.clientmdm.domain.enums.DownloadMethod;
import app.result.Resource;
import state.ParametersState;
import com.midevan.clientmdm.domain.models.DownloadSettingsModel;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import push.download.DownloadSettingsSaver;
import push.download.SettingsFlowProvider;

public final class DownloadSettingsViewModel extends ViewModel {

    /**
     * Used only to resolve parse-failure messages into text stored in the state.
     */
    private final Context context;
    /**
     * Read for the saved settings: once at construction to seed the state, and again on every
     * applyChanges call to compare against.
     */
    private final SettingsFlowProvider downloadSettingsSource;
    private final DownloadSettingsSaver settingsSaver;
    private final TimeoutParser timeoutValidator;
    /**
     * Holds the current ParametersState; outside code reaches it only through the read-only view
     * returned by getSettingsState.
     */
    private final MutableStateFlow settingsState;

    public DownloadSettingsViewModel(Context context, SettingsFlowProvider getDownloadSettings, DownloadSettingsSaver setDownloadSettings, TimeoutParser validateHttpRequestTimeout) {
        super();
        this.context = context;
        this.downloadSettingsSource = getDownloadSettings;
        this.settingsSaver = setDownloadSettings;
        this.timeoutValidator = validateHttpRequestTimeout;
        // The five setting values are copied straight from the source's current settings, so
        // applyChanges finds them equal to the saved ones and sets the initial final boolean to
        // false.
        this.settingsState = StateFlowKt.MutableStateFlow(applyChanges(new ParametersState(((DownloadSettingsModel) getDownloadSettings.getSettingsFlow().getValue()).getAppDownloadMethod(), ((DownloadSettingsModel) getDownloadSettings.getSettingsFlow().getValue()).getHttpRequestCallTimeout(), ((DownloadSettingsModel) getDownloadSettings.getSettingsFlow().getValue()).getHttpRequestConnectTimeout(), ((DownloadSettingsModel) getDownloadSettings.getSettingsFlow().getValue()).getHttpRequestReadTimeout(), ((DownloadSettingsModel) getDownloadSettings.getSettingsFlow().getValue()).getHttpRequestWriteTimeout(), null, null, null, null, null, false, 2016, null)));
    }

    /**
     * Recomputes the final boolean. It is false if all five fields equal the source's current
     * settings or a download-method error is set; otherwise it is true only when all four timeout
     * errors are null. Example: saved call timeout 30, state 45, everything else equal and no
     * errors gives true, and setting it back to 30 gives false again.
     */
    private final ParametersState applyChanges(ParametersState parametersState) {
        return ParametersState.copy$default(parametersState, null, 0, 0, 0, 0, null, null, null, null, null, (parametersState.getDownloadMethod() == ((DownloadSettingsModel) this.downloadSettingsSource.getSettingsFlow().getValue()).getAppDownloadMethod() && parametersState.getCallTimeout() == ((DownloadSettingsModel) this.downloadSettingsSource.getSettingsFlow().getValue()).getHttpRequestCallTimeout() && parametersState.getConnectTimeout() == ((DownloadSettingsModel) this.downloadSettingsSource.getSettingsFlow().getValue()).getHttpRequestConnectTimeout() && parametersState.getReadTimeout() == ((DownloadSettingsModel) this.downloadSettingsSource.getSettingsFlow().getValue()).getHttpRequestReadTimeout() && parametersState.getWriteTimeout() == ((DownloadSettingsModel) this.downloadSettingsSource.getSettingsFlow().getValue()).getHttpRequestWriteTimeout()) || parametersState.getDownloadMethodError() != null ? false : parametersState.getCallTimeoutError() == null && parametersState.getConnectTimeoutError() == null && parametersState.getReadTimeoutError() == null && parametersState.getWriteTimeoutError() == null, 1023, null);
    }

    /**
     * Read-only view of settingsState; the setters and saveSettings also read the current state
     * through it.
     */
    public final StateFlow<ParametersState> getSettingsState() {
        return FlowKt.asStateFlow(this.settingsState);
    }

    /**
     * Builds a DownloadSettingsModel from the current state's method and four timeouts and hands
     * it to the saver; only those five fields are read.
     */
    public final void saveSettings() {
        this.settingsSaver.save(new DownloadSettingsModel(((ParametersState) getSettingsState().getValue()).getDownloadMethod(), ((ParametersState) getSettingsState().getValue()).getCallTimeout(), ((ParametersState) getSettingsState().getValue()).getConnectTimeout(), ((ParametersState) getSettingsState().getValue()).getReadTimeout(), ((ParametersState) getSettingsState().getValue()).getWriteTimeout()));
    }

    /**
     * Parses the text with the timeout parser. On success the integer result goes into the
     * call-timeout position. On failure the parser's message is resolved against context and
     * placed in the call-timeout error position.
     */
    public final void setCallTimeout(String text) {
        ParametersState copy$default;
        Resource parse = this.timeoutValidator.parse(text);
        if (parse.isSuccess()) {
            ParametersState parametersState = (ParametersState) getSettingsState().getValue();
            Object data = parse.getData();
            // The parser's data is read as a Number and narrowed to int.
            copy$default = ParametersState.copy$default(parametersState, null, ((Number) data).intValue(), 0, 0, 0, null, null, null, null, null, false, 1981, null);
        } else {
            ParametersState parametersState2 = (ParametersState) getSettingsState().getValue();
            Message message = parse.getMessage();
            copy$default = ParametersState.copy$default(parametersState2, null, 0, 0, 0, 0, null, message.resolve(this.context), null, null, null, false, 1983, null);
        }
        // Retries compareAndSet until no other write lands between the read and the set.
        // applyChanges is run again on each try, so the final boolean uses the saved settings
        // current at that attempt. The candidate state itself is built from the value read before
        // the loop.
        MutableStateFlow mergedStateFlow = this.settingsState;
        Object value;
        do {
            value = mergedStateFlow.getValue();
            ParametersState parametersState3 = (ParametersState) value;
        } while (!mergedStateFlow.compareAndSet(value, applyChanges(copy$default)));
    }

    /**
     * Same flow as setCallTimeout, acting on the connect-timeout value and its error position.
     */
    public final void setConnectTimeout(String text) {
        ParametersState copy$default;
        Resource parse = this.timeoutValidator.parse(text);
        if (parse.isSuccess()) {
            ParametersState parametersState = (ParametersState) getSettingsState().getValue();
            Object data = parse.getData();
            copy$default = ParametersState.copy$default(parametersState, null, 0, ((Number) data).intValue(), 0, 0, null, null, null, null, null, false, 1915, null);
        } else {
            ParametersState parametersState2 = (ParametersState) getSettingsState().getValue();
            Message message = parse.getMessage();
            copy$default = ParametersState.copy$default(parametersState2, null, 0, 0, 0, 0, null, null, message.resolve(this.context), null, null, false, 1919, null);
        }
        MutableStateFlow mergedStateFlow = this.settingsState;
        Object value;
        do {
            value = mergedStateFlow.getValue();
            ParametersState parametersState3 = (ParametersState) value;
        } while (!mergedStateFlow.compareAndSet(value, applyChanges(copy$default)));
    }

    /**
     * Maps the selector index: 0 gives HTTP_REQUEST, 1 gives DOWNLOAD_MANAGER, and null or any
     * other number, such as 5, falls back to HTTP_REQUEST.
     */
    public final void setDownloadMethod(Integer num) {
        DownloadMethod downloadMethod = (num != null && num.intValue() == 0) ? DownloadMethod.HTTP_REQUEST : (num != null && num.intValue() == 1) ? DownloadMethod.DOWNLOAD_MANAGER : DownloadMethod.HTTP_REQUEST;
        ParametersState copy$default = ParametersState.copy$default((ParametersState) getSettingsState().getValue(), downloadMethod, 0, 0, 0, 0, null, null, null, null, null, false, 2046, null);
        // Stored with the same compare-and-set retry used by the timeout setters, so the final
        // boolean is recomputed here too.
        MutableStateFlow mergedStateFlow = this.settingsState;
        Object value;
        do {
            value = mergedStateFlow.getValue();
            ParametersState parametersState = (ParametersState) value;
        } while (!mergedStateFlow.compareAndSet(value, applyChanges(copy$default)));
    }

    /**
     * Same flow as setCallTimeout, acting on the read-timeout value and its error position.
     */
    public final void setReadTimeout(String text) {
        ParametersState copy$default;
        Resource parse = this.timeoutValidator.parse(text);
        if (parse.isSuccess()) {
            ParametersState parametersState = (ParametersState) getSettingsState().getValue();
            Object data = parse.getData();
            copy$default = ParametersState.copy$default(parametersState, null, 0, 0, ((Number) data).intValue(), 0, null, null, null, null, null, false, 1783, null);
        } else {
            ParametersState parametersState2 = (ParametersState) getSettingsState().getValue();
            Message message = parse.getMessage();
            copy$default = ParametersState.copy$default(parametersState2, null, 0, 0, 0, 0, null, null, null, message.resolve(this.context), null, false, 1791, null);
        }
        MutableStateFlow mergedStateFlow = this.settingsState;
        Object value;
        do {
            value = mergedStateFlow.getValue();
            ParametersState parametersState3 = (ParametersState) value;
        } while (!mergedStateFlow.compareAndSet(value, applyChanges(copy$default)));
    }

    /**
     * Same flow as setCallTimeout, acting on the write-timeout value and its error position.
     */
    public final void setWriteTimeout(String text) {
        ParametersState copy$default;
        Resource parse = this.timeoutValidator.parse(text);
        if (parse.isSuccess()) {
            ParametersState parametersState = (ParametersState) getSettingsState().getValue();
            Object data = parse.getData();
            copy$default = ParametersState.copy$default(parametersState, null, 0, 0, 0, ((Number) data).intValue(), null, null, null, null, null, false, 1519, null);
        } else {
            ParametersState parametersState2 = (ParametersState) getSettingsState().getValue();
            Message message = parse.getMessage();
            copy$default = ParametersState.copy$default(parametersState2, null, 0, 0, 0, 0, null, null, null, null, message.resolve(this.context), false, 1535, null);
        }
        MutableStateFlow mergedStateFlow = this.settingsState;
        Object value;
        do {
            value = mergedStateFlow.getValue();
            ParametersState parametersState3 = (ParametersState) value;
        } while (!mergedStateFlow.compareAndSet(value, applyChanges(copy$default)));
    }
}
