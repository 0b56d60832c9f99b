package app.devicepolicy;

import app.model.StorageInfo;
import com.midevan.clientmdm.domain.models.MemoryInfoModel;

/**
 * Contract for memory and storage readings, including the last snapshot taken.
 */
public interface MemoryRepository {
    MemoryInfoModel getMemoryInfo();
    MemoryInfoModel getMemoryInfoSnapshot();
    StorageInfo getStorageInfo();
    boolean isLowMemory();
}
