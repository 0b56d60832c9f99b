/*
 * Passes each memory query straight to MemoryMonitor and keeps no state of its own.
 */
package app.devicepolicy;

import app.download.MemoryMonitor;
import com.midevan.clientmdm.domain.enums.EncryptionStatus;
import com.midevan.clientmdm.domain.models.MemoryInfoModel;

public final class MemoryRepositoryImpl implements MemoryRepository {
    private final MemoryMonitor memoryApi;

    public MemoryRepositoryImpl(MemoryMonitor memoryApi) {
        this.memoryApi = memoryApi;
    }

    @Override
    public MemoryInfoModel getMemoryInfo() {
        return memoryApi.getMemoryInfo();
    }

    /**
     * التحقق مما إذا كانت الذاكرة منخفضة
     */
    @Override
    public boolean isLowMemory() {
        return memoryApi.isLowMemory();
    }

    /**
     * الحصول على معلومات التخزين الحالية
     */
    @Override
    public EncryptionStatus getStorageInfo() {
        // The value is the monitor's getMemoryStatus result, typed as EncryptionStatus.
        return memoryApi.getMemoryStatus();
    }

    /**
     * الحصول على آخر لقطة للذاكرة
     */
    @Override
    public MemoryInfoModel getMemoryInfoSnapshot() {
        // The snapshot comes from getLastMemoryInfo, while getMemoryInfo calls the monitor's
        // getMemoryInfo.
        return memoryApi.getLastMemoryInfo();
    }
}
