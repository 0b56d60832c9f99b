/*
 * Keeps a string setting in step with AppDataStore's kiosk configuration for the SettingsStore
 * base type. The MutableStateFlow is seeded from the stored value when the instance is built, and
 * update writes AppDataStore first and emits second, so the persisted value is already set before
 * observers of the flow see it.
 */
package app.catalog.dao;

import app.prefs.AppDataStore;

import settings.SettingsStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AppSettingsStore extends SettingsStore {
    private final MutableStateFlow<String> stateFlow = StateFlowKt.MutableStateFlow(AppDataStore.INSTANCE.getKioskConfiguration());

    @Override // settings.SettingsStore
    public Object initialValue(Continuation<? super String> continuation) {
        return AppDataStore.INSTANCE.getKioskConfiguration();
    }

    @Override // settings.SettingsStore
    public StateFlow<String> stateFlow() {
        return this.stateFlow;
    }

    @Override // settings.SettingsStore
    public Object update(String str, Continuation<? super Unit> continuation) {
        AppDataStore.INSTANCE.setKioskConfiguration(str);
        Object emit = this.stateFlow.emit(str, continuation);
        // emit may return the suspension marker, and passing it straight up lets the coroutine
        // machinery resume the caller later; otherwise the call completes with Unit.
        if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emit;
        }
        return Unit.INSTANCE;
    }
}
