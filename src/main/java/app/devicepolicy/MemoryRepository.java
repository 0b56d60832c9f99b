/*
 * Contract for memory readings: current and snapshot info, a low-memory flag and a storage status.
 */
package app.devicepolicy;

import com.midevan.clientmdm.domain.enums.EncryptionStatus;
import com.midevan.clientmdm.domain.models.MemoryInfoModel;

public interface MemoryRepository {
    MemoryInfoModel getMemoryInfo();
    MemoryInfoModel getMemoryInfoSnapshot();
    EncryptionStatus getStorageInfo();
    boolean isLowMemory();
}
