/*
 * Abstract Room database for the catalog that declares four DAO accessors for a concrete subclass
 * to implement; its companion holds no state.
 */
package com.midevan.clientmdm.data.databases;

import androidx.room.RoomDatabase;

import app.catalog.dao.ApplicationDao;
import app.catalog.dao.CatalogApplicationCategoryDao;
import app.catalog.dao.CatalogSynchronizer;
import app.catalog.dao.CategoryLinkDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CatalogDatabase extends RoomDatabase {
    public static final CatalogDatabase.Companion companion;

    static {
        companion = new CatalogDatabase.Companion((DefaultConstructorMarker) null);
    }

    /**
     * Accessor names differ from their return types; callers receive the DAO type that each
     * signature declares.
     */
    public abstract CatalogApplicationCategoryDao getCatalogItemDao();

    public abstract CategoryLinkDao getCatalogCategoryDao();

    public abstract ApplicationDao getCatalogSettingDao();

    public abstract CatalogSynchronizer getCatalogVersionDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
