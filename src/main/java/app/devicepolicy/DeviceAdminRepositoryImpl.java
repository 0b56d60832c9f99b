/*
 * Answers device-admin and lock-task questions by delegating to DeviceAdminApi, and keeps its own
 * lock-task StateFlow. The flow is seeded once from isLockTaskActive at construction and
 * afterwards changes only through setInLockTaskMode. isInLockTaskMode asks the API on every call,
 * so it and the flow can disagree.
 */
package app.devicepolicy;

import app.deviceadmin.DeviceAdminApi;
import logging.VerboseLogger;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DeviceAdminRepositoryImpl implements DeviceAdminRepository {

    private final DeviceAdminApi deviceAdminApi;
    private final VerboseLogger logVerbose;
    private final MutableStateFlow lockTaskMode;

    public DeviceAdminRepositoryImpl(DeviceAdminApi deviceAdminApi, VerboseLogger logVerbose) {
        this.deviceAdminApi = deviceAdminApi;
        this.logVerbose = logVerbose;
        this.lockTaskMode = StateFlowKt.MutableStateFlow(Boolean.valueOf(deviceAdminApi.isLockTaskActive()));
    }

    @Override
    public boolean isAdminActive() {
        return deviceAdminApi.isAdminActive();
    }

    @Override
    public boolean isDeviceOwner() {
        return deviceAdminApi.isDeviceOwner();
    }

    @Override
    public boolean isInLockTaskMode() {
        return deviceAdminApi.isInLockTaskMode();
    }

    @Override
    public StateFlow getLockTaskModeFlow() {
        // Read-only view, so collectors cannot set the value; only setInLockTaskMode writes it.
        return FlowKt.asStateFlow(this.lockTaskMode);
    }

    @Override
    public void setInLockTaskMode(boolean value) {
        logVerbose.log("DeviceAdminRepository.setIsInLockTaskMode(" + value + ")");

        MutableStateFlow lockTaskModeFlow = this.lockTaskMode;
        // Compare-and-set loop: it re-reads and retries only if another writer changed the value
        // in between, so without contention the first pass succeeds.
        while (true) {
            Object current = lockTaskModeFlow.getValue();
            if (lockTaskModeFlow.compareAndSet(current, value)) {
                return;
            }
        }
    }
}
