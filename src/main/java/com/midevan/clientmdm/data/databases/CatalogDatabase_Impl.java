/*
 * Implements the catalog database on Room: it lazily builds DAO objects bound to this database and
 * supplies the open delegate Room uses to create, drop, open and validate six catalog tables.
 * Applications and documents each have an item table with a unique (bundleId, version) index, a
 * category table with a unique label, and a link table. The link table's composite key pairs an
 * entry id with a category id, and both columns are foreign keys. Each time a connection opens,
 * the delegate turns on foreign-key enforcement and then initialises the invalidation tracker. The
 * tracker observes the same six table names that clearAllTables empties, and schema validation
 * compares expected table descriptions with the live database, stopping at the first mismatch.
 */
package com.midevan.clientmdm.data.databases;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.room.RoomOpenDelegate;

import app.catalog.dao.CatalogApplicationCategoryDao;
import app.catalog.dao.CatalogApplicationDao;
import app.catalog.dao.CatalogApplicationDaoImpl;
import app.catalog.dao.CatalogDao;
import app.catalog.dao.CatalogDao_Impl;
import app.catalog.dao.CatalogSynchronizer;
import app.catalog.dao.CategoryDaoImpl;
import app.catalog.dao.CategoryLinkDao;
import app.catalog.dao.CategoryLinkDaoImpl;
import app.catalog.dao.ApplicationDao;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import androidx.room.InvalidationTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every DAO handed out here is built once, on first use, with this database as its only
 * constructor argument.
 */
public final class CatalogDatabase_Impl extends CatalogDatabase {
    /**
     * LazyKt.lazy with only an initializer uses Kotlin's synchronized mode, so each factory runs
     * at most once even under concurrent getter calls, and later calls return the same instance.
     */
    private final Lazy applicationDao = LazyKt.lazy(() -> createApplicationDao(this));
    private final Lazy applicationCategoryDao = LazyKt.lazy(() -> createApplicationCategoryDao(this));
    private final Lazy documentDao = LazyKt.lazy(() -> createDocumentDao(this));
    private final Lazy documentCategoryDao = LazyKt.lazy(() -> createDocumentCategoryDao(this));
    private final Lazy documentCategoryLinkDao = LazyKt.lazy(() -> createDocumentCategoryLinkDao(this));

    /**
     * The factories are static and take the database explicitly so the lambdas above can pass
     * this; applicationCategoryDao gets a CategoryDaoImpl, which getCatalogItemDao later returns.
     */
    private static final CategoryDaoImpl createApplicationCategoryDao(CatalogDatabase_Impl catalogDatabase_Impl) {
        return new CategoryDaoImpl(catalogDatabase_Impl);
    }

    /**
     * Backs the documentDao field, which getCatalogCategoryDao returns as a CategoryLinkDao.
     */
    private static final CategoryLinkDaoImpl createDocumentDao(CatalogDatabase_Impl catalogDatabase_Impl) {
        return new CategoryLinkDaoImpl(catalogDatabase_Impl);
    }

    /**
     * Backs applicationDao, which getCatalogSettingDao returns as an ApplicationDao.
     */
    private static final CatalogApplicationDaoImpl createApplicationDao(CatalogDatabase_Impl catalogDatabase_Impl) {
        return new CatalogApplicationDaoImpl(catalogDatabase_Impl);
    }

    /**
     * Backs documentCategoryDao, which getCatalogVersionDao returns as a CatalogSynchronizer.
     */
    private static final CatalogApplicationDao createDocumentCategoryDao(CatalogDatabase_Impl catalogDatabase_Impl) {
        return new CatalogApplicationDao(catalogDatabase_Impl);
    }

    private static final CatalogDao_Impl createDocumentCategoryLinkDao(CatalogDatabase_Impl catalogDatabase_Impl) {
        return new CatalogDao_Impl(catalogDatabase_Impl);
    }

    // Lets the open delegate initialize the invalidation tracker of this database.
    public static final void initializeConnection(CatalogDatabase_Impl catalogDatabase_Impl, SQLiteConnection sQLiteConnection) {
        catalogDatabase_Impl.internalInitInvalidationTracker(sQLiteConnection);
    }

    /**
     * No auto-migration specs are needed, so Room receives a new empty set on every call.
     */
    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet();
    }

    /**
     * Builds an insertion-ordered map from the Kotlin class of each DAO type to the value of the
     * matching implementation's Companion.create(), with five entries in total.
     */
    @Override
    protected Map getRequiredTypeConverterClasses() {
        Map daoFactories = new LinkedHashMap<>();
        daoFactories.put(Reflection.getOrCreateKotlinClass(ApplicationDao.class), CatalogApplicationDaoImpl.Companion.create());
        daoFactories.put(Reflection.getOrCreateKotlinClass(CatalogApplicationCategoryDao.class), CategoryDaoImpl.Companion.create());
        daoFactories.put(Reflection.getOrCreateKotlinClass(CategoryLinkDao.class), CategoryLinkDaoImpl.Companion.create());
        daoFactories.put(Reflection.getOrCreateKotlinClass(CatalogSynchronizer.class), CatalogApplicationDao.Companion.create());
        daoFactories.put(Reflection.getOrCreateKotlinClass(CatalogDao.class), CatalogDao_Impl.Companion.create());
        return daoFactories;
    }

    /**
     * Each call returns the same CategoryDaoImpl, which is created on the first call.
     */
    @Override
    public CatalogApplicationCategoryDao getCatalogItemDao() {
        return (CatalogApplicationCategoryDao) this.applicationCategoryDao.getValue();
    }

    /**
     * Served from the documentDao field, so every caller shares the CategoryLinkDaoImpl built by
     * createDocumentDao.
     */
    @Override
    public CategoryLinkDao getCatalogCategoryDao() {
        return (CategoryLinkDao) this.documentDao.getValue();
    }

    /**
     * Served from applicationDao, so every caller shares one CatalogApplicationDaoImpl.
     */
    @Override
    public ApplicationDao getCatalogSettingDao() {
        return (ApplicationDao) this.applicationDao.getValue();
    }

    /**
     * Served from documentCategoryDao, so every caller shares one CatalogApplicationDao instance.
     */
    @Override
    public CatalogSynchronizer getCatalogVersionDao() {
        return (CatalogSynchronizer) this.documentCategoryDao.getValue();
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows from the six catalog tables; true tells performClear that foreign keys
        // exist, since both link tables reference item and category tables named in the same call.
        performClear(true, "catalog_applications_table", "catalog_application_categories_table", "catalog_application_categories_link_table", "catalog_documents_table", "catalog_document_categories_table", "catalog_document_categories_link_table");
    }

    @Override
    public List createAutoMigrations(Map autoMigrationSpecs) {
        // Throws if the map is null; otherwise the specs are not read and an empty list is
        // returned, so no automatic migrations are ever applied.
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return new ArrayList();
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty, with no shadow-table or view mappings, so change notifications
        // come only from the six real tables named below.
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        // Queries observe only tables listed here, so a table left out would never invalidate the
        // queries that read it.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "catalog_applications_table", "catalog_application_categories_table", "catalog_application_categories_link_table", "catalog_documents_table", "catalog_document_categories_table", "catalog_document_categories_link_table");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 and two identity hashes; the first is the same string createAllTables
        // writes into room_master_table, and Room compares the stored value with it when opening.
        return new RoomOpenDelegate(1, "319ee19b87a4504f76be424ab46402c6", "329cbdae77823f057fa8aa0555885e92") {
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // IF EXISTS lets this run against a database where some tables were never created
                // without failing.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_applications_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_application_categories_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_application_categories_link_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_documents_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_document_categories_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `catalog_document_categories_link_table`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
                // Nothing runs after table creation apart from the null check.
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
                // Forwards the connection through the static helper to
                // internalInitInvalidationTracker of the enclosing database instance.
                CatalogDatabase_Impl.initializeConnection(CatalogDatabase_Impl.this, connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Removes FTS sync triggers on this connection before any migration step runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Checks tables in this order: applications, application categories, application
                // links, documents, document categories, document links. Each expected description
                // is rebuilt and compared with the live table, and the first mismatch returns a
                // failure, so later tables go unchecked.
                LinkedHashMap columns = new LinkedHashMap();
                // Column arguments are name, SQL type, not-null flag and primary-key position,
                // then a null default and a final 1 shared by every column. Position 1 matches
                // `id` INTEGER PRIMARY KEY, and 0 on the other columns keeps them out of the key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                columns.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
                columns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                columns.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns.put("bundleId", new TableInfo.Column("bundleId", "TEXT", true, 0, null, 1));
                columns.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                columns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                columns.put("support", new TableInfo.Column("support", "TEXT", true, 0, null, 1));
                columns.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                columns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                columns.put("installedVersion", new TableInfo.Column("installedVersion", "TEXT", true, 0, null, 1));
                columns.put("isInstalled", new TableInfo.Column("isInstalled", "INTEGER", true, 0, null, 1));
                columns.put("isBeingModified", new TableInfo.Column("isBeingModified", "INTEGER", true, 0, null, 1));
                columns.put("isModificationRequestedByUser", new TableInfo.Column("isModificationRequestedByUser", "INTEGER", true, 0, null, 1));
                // The only nullable column in this table, matching `error` TEXT without NOT NULL
                // in createAllTables; the documents table has the same single exception.
                columns.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
                columns.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                columns.put("isUpdated", new TableInfo.Column("isUpdated", "INTEGER", true, 0, null, 1));
                columns.put("isRecommended", new TableInfo.Column("isRecommended", "INTEGER", true, 0, null, 1));
                columns.put("isUpdateNeeded", new TableInfo.Column("isUpdateNeeded", "INTEGER", true, 0, null, 1));
                // Item tables declare no foreign keys; they are only referenced, from the link
                // tables.
                LinkedHashSet foreignKeys = new LinkedHashSet();
                LinkedHashSet indices = new LinkedHashSet();
                // The index is unique over the pair, so rows (x, 1.0) and (x, 2.0) can coexist,
                // but a second (x, 1.0) is rejected.
                indices.add(new TableInfo.Index("index_catalog_applications_table_bundleId_version", true, CollectionsKt.listOf("bundleId", "version"), CollectionsKt.listOf("ASC", "ASC")));
                TableInfo _infoApplications = new TableInfo("catalog_applications_table", columns, foreignKeys, indices);
                TableInfo.Companion companion = TableInfo.Companion;
                // Reads the table's actual columns, foreign keys and indices, so the equals check
                // covers structure, not just column names.
                TableInfo existingApplications = companion.read(connection, "catalog_applications_table");
                if (!_infoApplications.equals(existingApplications)) {
                    // The message names the table, the entity class it maps to, and both
                    // descriptions, so the differing detail can be read straight off.
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_applications_table(com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity).\n Expected:\n" + _infoApplications + "\n Found:\n" + existingApplications);
                }
                LinkedHashMap columns2 = new LinkedHashMap();
                columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns2.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                LinkedHashSet foreignKeys2 = new LinkedHashSet();
                LinkedHashSet indices2 = new LinkedHashSet();
                // Labels are unique within this table only; the document category table keeps its
                // own separate set.
                indices2.add(new TableInfo.Index("index_catalog_application_categories_table_label", true, CollectionsKt.listOf("label"), CollectionsKt.listOf("ASC")));
                TableInfo _infoApplicationCategories = new TableInfo("catalog_application_categories_table", columns2, foreignKeys2, indices2);
                TableInfo existingApplicationCategories = companion.read(connection, "catalog_application_categories_table");
                if (!_infoApplicationCategories.equals(existingApplicationCategories)) {
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_application_categories_table(com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity).\n Expected:\n" + _infoApplicationCategories + "\n Found:\n" + existingApplicationCategories);
                }
                LinkedHashMap columns3 = new LinkedHashMap();
                // Positions 1 and 2 put entryId first and categoryId second in the composite key,
                // matching PRIMARY KEY(`entryId`, `categoryId`); the same pair can therefore
                // appear only once.
                columns3.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, 1));
                columns3.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 2, null, 1));
                LinkedHashSet foreignKeys3 = new LinkedHashSet();
                foreignKeys3.add(new TableInfo.ForeignKey("catalog_applications_table", "NO ACTION", "NO ACTION", CollectionsKt.listOf("entryId"), CollectionsKt.listOf("id")));
                foreignKeys3.add(new TableInfo.ForeignKey("catalog_application_categories_table", "NO ACTION", "NO ACTION", CollectionsKt.listOf("categoryId"), CollectionsKt.listOf("id")));
                LinkedHashSet indices3 = new LinkedHashSet();
                // These indices are non-unique, because one entry may have many categories and one
                // category many entries; their names must match exactly for validation to pass.
                indices3.add(new TableInfo.Index("index_catalog_application_categories_link_table_entryId", false, CollectionsKt.listOf("entryId"), CollectionsKt.listOf("ASC")));
                indices3.add(new TableInfo.Index("index_catalog_application_categories_link_table_categoryId", false, CollectionsKt.listOf("categoryId"), CollectionsKt.listOf("ASC")));
                TableInfo _infoApplicationCategoryLinks = new TableInfo("catalog_application_categories_link_table", columns3, foreignKeys3, indices3);
                TableInfo existingApplicationCategoryLinks = companion.read(connection, "catalog_application_categories_link_table");
                if (!_infoApplicationCategoryLinks.equals(existingApplicationCategoryLinks)) {
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_application_categories_link_table(com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryLinkEntity).\n Expected:\n" + _infoApplicationCategoryLinks + "\n Found:\n" + existingApplicationCategoryLinks);
                }
                // Documents use the same columns, nullability and key as applications; only the
                // table and index names differ.
                LinkedHashMap columns4 = new LinkedHashMap();
                columns4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns4.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                columns4.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
                columns4.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                columns4.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, 1));
                columns4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns4.put("bundleId", new TableInfo.Column("bundleId", "TEXT", true, 0, null, 1));
                columns4.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                columns4.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                columns4.put("support", new TableInfo.Column("support", "TEXT", true, 0, null, 1));
                columns4.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                columns4.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                columns4.put("installedVersion", new TableInfo.Column("installedVersion", "TEXT", true, 0, null, 1));
                columns4.put("isInstalled", new TableInfo.Column("isInstalled", "INTEGER", true, 0, null, 1));
                columns4.put("isBeingModified", new TableInfo.Column("isBeingModified", "INTEGER", true, 0, null, 1));
                columns4.put("isModificationRequestedByUser", new TableInfo.Column("isModificationRequestedByUser", "INTEGER", true, 0, null, 1));
                columns4.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
                columns4.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                columns4.put("isUpdated", new TableInfo.Column("isUpdated", "INTEGER", true, 0, null, 1));
                columns4.put("isRecommended", new TableInfo.Column("isRecommended", "INTEGER", true, 0, null, 1));
                columns4.put("isUpdateNeeded", new TableInfo.Column("isUpdateNeeded", "INTEGER", true, 0, null, 1));
                LinkedHashSet foreignKeys4 = new LinkedHashSet();
                LinkedHashSet indices4 = new LinkedHashSet();
                // The same (bundleId, version) uniqueness applies here, enforced separately from
                // the applications table.
                indices4.add(new TableInfo.Index("index_catalog_documents_table_bundleId_version", true, CollectionsKt.listOf("bundleId", "version"), CollectionsKt.listOf("ASC", "ASC")));
                TableInfo _infoDocuments = new TableInfo("catalog_documents_table", columns4, foreignKeys4, indices4);
                TableInfo existingDocuments = companion.read(connection, "catalog_documents_table");
                if (!_infoDocuments.equals(existingDocuments)) {
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_documents_table(com.midevan.clientmdm.data.dto.entities.CatalogDocumentEntity).\n Expected:\n" + _infoDocuments + "\n Found:\n" + existingDocuments);
                }
                LinkedHashMap columns5 = new LinkedHashMap();
                columns5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns5.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                LinkedHashSet foreignKeys5 = new LinkedHashSet();
                LinkedHashSet indices5 = new LinkedHashSet();
                indices5.add(new TableInfo.Index("index_catalog_document_categories_table_label", true, CollectionsKt.listOf("label"), CollectionsKt.listOf("ASC")));
                TableInfo _infoDocumentCategories = new TableInfo("catalog_document_categories_table", columns5, foreignKeys5, indices5);
                TableInfo existingDocumentCategories = companion.read(connection, "catalog_document_categories_table");
                if (!_infoDocumentCategories.equals(existingDocumentCategories)) {
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_document_categories_table(com.midevan.clientmdm.data.dto.entities.CatalogDocumentCategoryEntity).\n Expected:\n" + _infoDocumentCategories + "\n Found:\n" + existingDocumentCategories);
                }
                LinkedHashMap columns6 = new LinkedHashMap();
                // Uses the same key order as the application link table: entryId at position 1,
                // then categoryId at position 2.
                columns6.put("entryId", new TableInfo.Column("entryId", "INTEGER", true, 1, null, 1));
                columns6.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 2, null, 1));
                LinkedHashSet foreignKeys6 = new LinkedHashSet();
                // Links here reference documents and document categories only, never the
                // application tables.
                foreignKeys6.add(new TableInfo.ForeignKey("catalog_documents_table", "NO ACTION", "NO ACTION", CollectionsKt.listOf("entryId"), CollectionsKt.listOf("id")));
                foreignKeys6.add(new TableInfo.ForeignKey("catalog_document_categories_table", "NO ACTION", "NO ACTION", CollectionsKt.listOf("categoryId"), CollectionsKt.listOf("id")));
                LinkedHashSet indices6 = new LinkedHashSet();
                indices6.add(new TableInfo.Index("index_catalog_document_categories_link_table_entryId", false, CollectionsKt.listOf("entryId"), CollectionsKt.listOf("ASC")));
                indices6.add(new TableInfo.Index("index_catalog_document_categories_link_table_categoryId", false, CollectionsKt.listOf("categoryId"), CollectionsKt.listOf("ASC")));
                TableInfo _infoDocumentCategoryLinks = new TableInfo("catalog_document_categories_link_table", columns6, foreignKeys6, indices6);
                TableInfo existingDocumentCategoryLinks = companion.read(connection, "catalog_document_categories_link_table");
                if (!_infoDocumentCategoryLinks.equals(existingDocumentCategoryLinks)) {
                    return new RoomOpenDelegate.ValidationResult(false, "catalog_document_categories_link_table(com.midevan.clientmdm.data.dto.entities.CatalogDocumentCategoryLinkEntity).\n Expected:\n" + _infoDocumentCategoryLinks + "\n Found:\n" + existingDocumentCategoryLinks);
                }
                // Reached only after all six tables have matched their expected descriptions.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }

            @Override
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // IF NOT EXISTS leaves existing tables untouched, and AUTOINCREMENT stops SQLite
                // from reusing id values of deleted rows.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_applications_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `serverId` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `bundleId` TEXT NOT NULL, `version` TEXT NOT NULL, `description` TEXT NOT NULL, `support` TEXT NOT NULL, `icon` TEXT NOT NULL, `url` TEXT NOT NULL, `installedVersion` TEXT NOT NULL, `isInstalled` INTEGER NOT NULL, `isBeingModified` INTEGER NOT NULL, `isModificationRequestedByUser` INTEGER NOT NULL, `error` TEXT, `isNew` INTEGER NOT NULL, `isUpdated` INTEGER NOT NULL, `isRecommended` INTEGER NOT NULL, `isUpdateNeeded` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_catalog_applications_table_bundleId_version` ON `catalog_applications_table` (`bundleId`, `version`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_application_categories_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL)");
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_catalog_application_categories_table_label` ON `catalog_application_categories_table` (`label`)");
                // Declares the composite key and both foreign keys inline; their NO ACTION clauses
                // must match the ForeignKey descriptions checked in onValidateSchema.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_application_categories_link_table` (`entryId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`entryId`, `categoryId`), FOREIGN KEY(`entryId`) REFERENCES `catalog_applications_table`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`categoryId`) REFERENCES `catalog_application_categories_table`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_catalog_application_categories_link_table_entryId` ON `catalog_application_categories_link_table` (`entryId`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_catalog_application_categories_link_table_categoryId` ON `catalog_application_categories_link_table` (`categoryId`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_documents_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `serverId` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `bundleId` TEXT NOT NULL, `version` TEXT NOT NULL, `description` TEXT NOT NULL, `support` TEXT NOT NULL, `icon` TEXT NOT NULL, `url` TEXT NOT NULL, `installedVersion` TEXT NOT NULL, `isInstalled` INTEGER NOT NULL, `isBeingModified` INTEGER NOT NULL, `isModificationRequestedByUser` INTEGER NOT NULL, `error` TEXT, `isNew` INTEGER NOT NULL, `isUpdated` INTEGER NOT NULL, `isRecommended` INTEGER NOT NULL, `isUpdateNeeded` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_catalog_documents_table_bundleId_version` ON `catalog_documents_table` (`bundleId`, `version`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_document_categories_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL)");
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_catalog_document_categories_table_label` ON `catalog_document_categories_table` (`label`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `catalog_document_categories_link_table` (`entryId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`entryId`, `categoryId`), FOREIGN KEY(`entryId`) REFERENCES `catalog_documents_table`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`categoryId`) REFERENCES `catalog_document_categories_table`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_catalog_document_categories_link_table_entryId` ON `catalog_document_categories_link_table` (`entryId`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_catalog_document_categories_link_table_categoryId` ON `catalog_document_categories_link_table` (`categoryId`)");
                // Creates the table Room uses to record which schema built this file.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 and overwrites any older hash;
                // the value must stay equal to the first hash passed to RoomOpenDelegate above.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '319ee19b87a4504f76be424ab46402c6')");
            }
        };
    }
}
