/*
 * Implements DeviceStateStore by reading and writing fields of the AppDataStore singleton. No
 * state is held here. Each getter builds a new model or entity from the current stored values on
 * every call, each observe method returns a flow that AppDataStore already owns, and each save
 * method writes one or more fields straight back, so every instance sees the same data.
 */
package app.catalog.dao;

import app.prefs.AppDataStore;

import commands.DevicePolicyApplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.midevan.clientmdm.data.dto.entities.AppDownloadSettingsEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogStatusEntity;
import com.midevan.clientmdm.data.dto.entities.RegistrationDataEntity;
import com.midevan.clientmdm.domain.models.CatalogSettingsModel;
import com.midevan.clientmdm.domain.models.ConnectedUserModel;
import com.midevan.clientmdm.domain.models.DisplayStatusModel;
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

public final class DeviceStateStoreImpl extends DeviceStateStore {
    @Override // app.catalog.dao.DeviceStateStore
    public CatalogStatusEntity getCatalogStatus() {
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        // A new entity is built on every call, so a returned object does not change when the store
        // changes later; call again to get fresh values.
        return new CatalogStatusEntity(appDataStore.isAppCatalogActivated(), appDataStore.getMaxSupportedVersionByServer());
    }

    @Override // app.catalog.dao.DeviceStateStore
    public CatalogSettingsModel getCatalogSettings() {
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        // Pairs the catalog URL with the certificate loaded from the store and its password, so
        // anyone holding the returned model holds all three together.
        return new CatalogSettingsModel(appDataStore.getAppCatalogUrl(), appDataStore.loadCatalogCertificate(), appDataStore.getCatalogCertificatePassword());
    }

    @Override // app.catalog.dao.DeviceStateStore
    public RegistrationDataEntity getRegistrationData() {
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        // Fields are passed to the constructor in a fixed order: type, mobile site, user name,
        // activation code, security code. saveRegistrationData writes them back in that same
        // order.
        return new RegistrationDataEntity(appDataStore.getEnrolmentType(), appDataStore.getMobileSite(), appDataStore.getEnrolmentUserName(), appDataStore.getEnrolmentActivationCode(), appDataStore.getEnrolmentSecurityCode());
    }

    @Override // app.catalog.dao.DeviceStateStore
    public Object saveConnectedUser(ConnectedUserModel connectedUserModel, Continuation<? super Unit> continuation) {
        // The write is synchronous and Unit is returned directly, so this suspend-shaped method
        // never actually suspends.
        AppDataStore.INSTANCE.setConnectedUserModel(connectedUserModel);
        return Unit.INSTANCE;
    }

    @Override // app.catalog.dao.DeviceStateStore
    public DisplayStatusModel getDisplayStatus() {
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        Date enrolmentDate = appDataStore.getEnrolmentDate();
        Date lastMdmContactDate = appDataStore.getLastMdmContactDate();
        DevicePolicyApplier configureAndroid = appDataStore.getConfigPolicy();
        // The flag is true only when a config policy exists and it has security settings; a null
        // policy and a policy with null settings both give false.
        boolean z = true;
        if ((configureAndroid != null ? configureAndroid.getSecuritySettings() : null) == null) {
            z = false;
        }
        return new DisplayStatusModel(enrolmentDate, lastMdmContactDate, z, appDataStore.getSupportMail(), appDataStore.getSupportPhone());
    }

    @Override // app.catalog.dao.DeviceStateStore
    public StateFlow observeCategoryState() {
        // Each observe method returns AppDataStore's own flow object rather than a copy, so every
        // caller collects the same stream.
        return AppDataStore.INSTANCE.getMdmStatusFlow();
    }

    @Override // app.catalog.dao.DeviceStateStore
    public StateFlow observeSettingsState() {
        return AppDataStore.INSTANCE.getAppDownloadSettingsFlow();
    }

    @Override // app.catalog.dao.DeviceStateStore
    public StateFlow observeUserState() {
        return AppDataStore.INSTANCE.getMultiUserStatusFlow();
    }

    @Override // app.catalog.dao.DeviceStateStore
    public StateFlow observeCatalogState() {
        return AppDataStore.INSTANCE.getConnectedUserFlow();
    }

    @Override // app.catalog.dao.DeviceStateStore
    public StateFlow observeNetworkState() {
        return AppDataStore.INSTANCE.getMonitoringNetworkFlow();
    }

    @Override // app.catalog.dao.DeviceStateStore
    public void saveDownloadSettings(AppDownloadSettingsEntity appDownloadSettingsEntity) {
        // A null entity throws here before anything is written to the store.
        Intrinsics.checkNotNullParameter(appDownloadSettingsEntity, "entity");
        AppDataStore.INSTANCE.setAppDownloadSettings(appDownloadSettingsEntity);
    }

    @Override // app.catalog.dao.DeviceStateStore
    public void saveMonitoringNetwork(MonitoringNetworkModel monitoringNetworkModel) {
        Intrinsics.checkNotNullParameter(monitoringNetworkModel, "model");
        AppDataStore.INSTANCE.setMonitoringNetworkModel(monitoringNetworkModel);
    }

    @Override // app.catalog.dao.DeviceStateStore
    public void saveRegistrationData(RegistrationDataEntity registrationDataEntity) {
        // A null argument fails before any field is written, so the store is never left partly
        // updated by a null call.
        Intrinsics.checkNotNullParameter(registrationDataEntity, "data");
        AppDataStore appDataStore = AppDataStore.INSTANCE;
        appDataStore.setEnrolmentType(registrationDataEntity.getType());
        appDataStore.setMobileSiteUrl(registrationDataEntity.getMobileSiteUrl());
        appDataStore.setEnrolmentUserName(registrationDataEntity.getUserIdentifier());
        appDataStore.setEnrolmentActivationCode(registrationDataEntity.getActivationCode());
        appDataStore.setEnrolmentSecurityCode(registrationDataEntity.getSecurityCode());
    }
}
