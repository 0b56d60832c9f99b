/*
 * Merges two application stores behind the ManagedApplicationDao contract. Reads concatenate both,
 * remove and clear act on both, and save picks one store by login state and strips the package
 * from the other. After a save, that package name is held by only one of the two stores.
 */
package app.catalog.dao;

import app.helper.UserLogoutCleaner;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ManagedApplicationRepository extends ManagedApplicationDao {
    private final ApplicationStore deviceDao;
    private final ApplicationListStore userDao;

    public ManagedApplicationRepository(ApplicationStore applicationStore, ApplicationListStore applicationListStore) {
        Intrinsics.checkNotNullParameter(applicationStore, "deviceManagedApplicationDao");
        Intrinsics.checkNotNullParameter(applicationListStore, "userManagedApplicationDao");
        this.deviceDao = applicationStore;
        this.userDao = applicationListStore;
    }

    /**
     * True means UserLogoutCleaner reports a logged-in user, and the result is read fresh on each
     * save.
     */
    private final boolean isDeviceManaged() {
        return UserLogoutCleaner.INSTANCE.isLoggedIn();
    }

    @Override // app.catalog.dao.ManagedApplicationDao
    public void remove(String str) {
        Intrinsics.checkNotNullParameter(str, "applicationId");
        // Both stores are asked to remove the package, since the caller does not know which one
        // holds it.
        this.deviceDao.removeByPackageName(str);
        this.userDao.removeByPackage(str);
    }

    @Override // app.catalog.dao.ManagedApplicationDao
    public void clear() {
        this.deviceDao.clear();
        this.userDao.clear();
    }

    @Override // app.catalog.dao.ManagedApplicationDao
    public List<ApplicationModel> getAll() {
        // Copies the device list into a new mutable list and appends the user list, so device
        // entries come first and duplicates across the stores are kept.
        List<ApplicationModel> mutableList = CollectionsKt.toMutableList(this.deviceDao.getAll());
        mutableList.addAll(this.userDao.getAll());
        return mutableList;
    }

    @Override // app.catalog.dao.ManagedApplicationDao
    public void save(ApplicationModel application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // When logged in, the app goes to userDao and is dropped from deviceDao; otherwise the
        // reverse. For example, saving package p while logged out stores p in deviceDao and
        // removes p from userDao.
        if (isDeviceManaged()) {
            this.userDao.add(application);
            this.deviceDao.removeByPackageName(application.getPackageName());
            return;
        }
        this.deviceDao.save(application);
        this.userDao.removeByPackage(application.getPackageName());
    }
}
