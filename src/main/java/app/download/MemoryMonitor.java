package app.download;

import com.midevan.clientmdm.domain.enums.EncryptionStatus;

import com.midevan.clientmdm.domain.models.MemoryInfoModel;

/**
 * Interface for memory monitoring services.
 * Provides device memory status and information.
 */
public interface MemoryMonitor {
    /**
     * Get the last recorded memory information.
     * @return Last memory info model.
     */
    MemoryInfoModel getLastMemoryInfo();

    /**
     * Check if device is currently in low memory condition.
     * @return True if memory is low, false otherwise.
     */
    boolean isLowMemory();

    /**
     * Get the current memory status.
     * @return Current memory status.
     */
    EncryptionStatus getMemoryStatus();

    /**
     * Get current memory information.
     * @return Current memory info model.
     */
    MemoryInfoModel getMemoryInfo();
}
