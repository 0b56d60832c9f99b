/*
 * Builds the app's storage objects: four Room databases, DAOs taken from those databases, and
 * plain stores created directly. Each method has a matching static proxy in this package that
 * calls it and rejects a null result. Methods that take a database expect the instance from the
 * matching database method, so the database is built before its DAOs.
 */
package injection;

import android.content.Context;

import androidx.room.Room;

import app.catalog.dao.AppSettingsStore;
import app.catalog.dao.ApplicationCommandDao;
import app.catalog.dao.ApplicationListStore;
import app.catalog.dao.ApplicationStore;
import app.catalog.dao.CatalogSynchronizer;
import app.catalog.dao.CertificateDao;
import app.catalog.dao.DeviceStateStore;
import app.catalog.dao.DeviceStateStoreImpl;
import app.catalog.dao.DownloadRequestDao;
import app.catalog.dao.ManagedApplicationDao;
import app.catalog.dao.ManagedApplicationRepository;
import app.catalog.dao.PreferenceApplicationStore;
import app.catalog.dao.PreferencesApplicationStore;

import com.midevan.clientmdm.data.databases.ApplicationCommandDatabase;
import com.midevan.clientmdm.data.databases.CatalogDatabase;
import com.midevan.clientmdm.data.databases.CertificateDatabase;
import com.midevan.clientmdm.data.databases.DownloadRequestDatabase;

import settings.SettingsStore;

public final class AppModule {
    public final ApplicationCommandDatabase provideApplicationCommandDatabase(Context appContext) {
        // Room picks a path through the registered migrations to bring an existing file up to the
        // current schema. Having both 1-to-3 and 2-to-3 lets a file at version 1 or 2 reach 3,
        // then step through 4 and 5. Room fails at open if no path exists from the file's version.
        return Room.databaseBuilder(appContext, ApplicationCommandDatabase.class, "pushmanagerApplicationStatus").addMigrations(ApplicationCommandDatabase.companion.getMigration1To3(), ApplicationCommandDatabase.companion.getMigration2To3(), ApplicationCommandDatabase.companion.getMigration3To4(), ApplicationCommandDatabase.companion.getMigration4To5()).build();
    }

    public final ApplicationCommandDao provideApplicationCommandDao(ApplicationCommandDatabase database) {
        return database.getCommandDao();
    }

    public final CatalogDatabase provideCatalogDatabase(Context appContext) {
        // No migrations are registered, so Room has no upgrade path for an existing catalog file
        // at an older schema version.
        return Room.databaseBuilder(appContext, CatalogDatabase.class, "catalog.db").build();
    }

    public final CatalogSynchronizer provideCatalogDao(CatalogDatabase database) {
        CatalogSynchronizer catalogSynchronizer = database.getCatalogVersionDao();
        // The version DAO gets three other DAOs from the same database before it is returned, so
        // callers receive it already wired. The setter gets setting, the category setter gets
        // item, and the link setter gets category.
        catalogSynchronizer.setApplicationDao(database.getCatalogSettingDao());
        catalogSynchronizer.setCategoryDao(database.getCatalogItemDao());
        catalogSynchronizer.setLinkDao(database.getCatalogCategoryDao());
        return catalogSynchronizer;
    }

    public final DeviceStateStore provideUserManagedDao() {
        // Not backed by Room. Each call returns a new instance.
        return new DeviceStateStoreImpl();
    }

    public final CertificateDatabase provideCertificateDatabase(Context appContext) {
        return Room.databaseBuilder(appContext, CertificateDatabase.class, "certificates.db").build();
    }

    public final CertificateDao provideCertificateDao(CertificateDatabase database) {
        return database.getCertificateDao();
    }

    public final ApplicationStore provideDeviceManagedDao() {
        return new PreferencesApplicationStore();
    }

    public final DownloadRequestDatabase provideDownloadRequestDatabase(Context appContext) {
        // The single 1-to-2 migration lets Room upgrade an existing download request file.
        return Room.databaseBuilder(appContext, DownloadRequestDatabase.class, "download_requests.db").addMigrations(DownloadRequestDatabase.Companion.getMigration1To2()).build();
    }

    public final DownloadRequestDao provideDownloadRequestDao(DownloadRequestDatabase database) {
        return database.downloadRequestDao();
    }

    public final ApplicationListStore provideUserManagedApplicationDao() {
        return new PreferenceApplicationStore();
    }

    public final SettingsStore provideActivityDao() {
        return new AppSettingsStore();
    }

    public final ManagedApplicationDao provideManagedApplicationDao(ApplicationStore deviceManagedApplicationDao, ApplicationListStore userManagedApplicationDao) {
        // Combines the device-managed and user-managed stores into one repository. The argument
        // order decides which store fills which role.
        return new ManagedApplicationRepository(deviceManagedApplicationDao, userManagedApplicationDao);
    }
}
