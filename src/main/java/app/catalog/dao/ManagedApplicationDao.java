/*
 * Abstract contract over ApplicationModel entries: list all, save one, remove by string, clear.
 */
package app.catalog.dao;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.List;

public abstract class ManagedApplicationDao {
    public abstract void clear();

    public abstract List<ApplicationModel> getAll();

    public abstract void remove(String str);

    public abstract void save(ApplicationModel applicationModel);
}
