/*
 * Defines a store of ApplicationModel entries that can be added, listed, cleared and removed by
 * package name.
 */
package app.catalog.dao;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.List;

public abstract class ApplicationListStore {
    public abstract void add(ApplicationModel application);

    public abstract void clear();

    public abstract List getAll();

    public abstract void removeByPackage(String applicationId);
}
