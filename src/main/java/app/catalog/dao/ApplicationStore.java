/*
 * Declares the operations a store of installed-application records offers: save a record, remove
 * one by package name, clear all, and read all back.
 */
package app.catalog.dao;

import com.midevan.clientmdm.domain.models.ApplicationModel;

import java.util.List;

/**
 * Хранилище метаданных установленных приложений.
 */
public abstract class ApplicationStore {

    public abstract void save(ApplicationModel applicationModel);

    public abstract void removeByPackageName(String str);

    public abstract void clear();

    public abstract List<ApplicationModel> getAll();
}
