/*
 * Holds one mutable catalog entry: its type, a numeric id and a server id, two dates, name, bundle
 * id, available and installed versions, seven status flags, description, support text, icon, url
 * and an error. Values arrive through either constructor and change through per-field setters, and
 * nothing checks or links them. toString builds a multi-line summary, and the mask constructor
 * fills defaults before it delegates to the full constructor.
 */
package com.midevan.clientmdm.data.dto.entities;

import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * The class is not final, but every accessor is final, so a subclass can add members but cannot
 * change how any field is read or written.
 */
public class CatalogEntryEntity {

    /**
     * Numeric id kept apart from the string serverId; the mask constructor can force it to 0.
     */
    private long id;

    private CatalogModel.Type type;
    private String serverId;

    private Date creationDate;
    private Date updateDate;
    private String name;

    private String bundleId;
    private String version;
    private String installedVersion;
    private boolean isNew;
    private boolean isUpdated;
    private boolean isRecommended;
    private boolean isUpdateNeeded;
    private boolean isInstalled;
    private boolean isBeingModified;
    private boolean isModificationRequestedByUser;

    private String description;
    private String icon;
    private String support;

    private String url;
    private String error;

    /**
     * The parameter order differs from the order of the fields: description, support, icon and url
     * come before installedVersion, and the four isNew to isUpdateNeeded flags come last, so
     * callers must match this order and not the field layout.
     */
    public CatalogEntryEntity(
            long id,
            CatalogModel.Type type,
            String serverId,
            Date creationDate,
            Date updateDate,
            String name,
            String bundleId,
            String version,
            String description,
            String support,
            String icon,
            String url,
            String installedVersion,
            boolean isInstalled,
            boolean isBeingModified,
            boolean isModificationRequestedByUser,
            String error,
            boolean isNew,
            boolean isUpdated,
            boolean isRecommended,
            boolean isUpdateNeeded
    ) {
        this.id = id;
        this.type = type;
        this.serverId = serverId;
        this.creationDate = creationDate;
        this.updateDate = updateDate;
        this.name = name;
        this.bundleId = bundleId;
        this.version = version;
        this.description = description;
        this.support = support;
        this.icon = icon;
        this.url = url;
        this.installedVersion = installedVersion;
        this.isInstalled = isInstalled;
        this.isBeingModified = isBeingModified;
        this.isModificationRequestedByUser = isModificationRequestedByUser;
        this.error = error;
        this.isNew = isNew;
        this.isUpdated = isUpdated;
        this.isRecommended = isRecommended;
        this.isUpdateNeeded = isUpdateNeeded;
    }

    public final long getId() {
        return id;
    }

    public final CatalogModel.Type getType() {
        return type;
    }

    public final String getServerId() {
        return serverId;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this entity;
     * the same holds for getUpdateDate.
     */
    public final Date getCreationDate() {
        return creationDate;
    }

    public final Date getUpdateDate() {
        return updateDate;
    }

    public final String getName() {
        return name;
    }

    public final String getBundleId() {
        return bundleId;
    }

    public final String getVersion() {
        return version;
    }

    public final String getInstalledVersion() {
        return installedVersion;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final boolean isUpdated() {
        return isUpdated;
    }

    public final boolean isRecommended() {
        return isRecommended;
    }

    public final boolean isUpdateNeeded() {
        return isUpdateNeeded;
    }

    public final boolean isInstalled() {
        return isInstalled;
    }

    public final boolean isBeingModified() {
        return isBeingModified;
    }

    public final boolean isModificationRequestedByUser() {
        return isModificationRequestedByUser;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getSupport() {
        return support;
    }

    public final String getUrl() {
        return url;
    }

    public final String getError() {
        return error;
    }

    /**
     * Setters store whatever they are given, including null for object fields, with no validation.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setType(CatalogModel.Type type) {
        this.type = type;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public final void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    /**
     * Each flag setter assigns only its own field, so for example setInstalled(true) leaves
     * isUpdateNeeded and isBeingModified as they were.
     */
    public final void setNew(boolean aNew) {
        isNew = aNew;
    }

    public final void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public final void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public final void setUpdateNeeded(boolean updateNeeded) {
        isUpdateNeeded = updateNeeded;
    }

    public final void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public final void setBeingModified(boolean beingModified) {
        isBeingModified = beingModified;
    }

    public final void setModificationRequestedByUser(boolean modificationRequestedByUser) {
        isModificationRequestedByUser = modificationRequestedByUser;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setSupport(String support) {
        this.support = support;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Needs description and icon to be non-null, or it throws NullPointerException; other
        // fields print "null". The description is cut to its first 10 characters, so "Corporate
        // mail client" shows as 'Corporate ' and a 4-character text shows whole, while the icon is
        // reported only by its length. No line begins with "|", so trimMargin leaves the two-space
        // indentation in place.
        return StringsKt.trimMargin(
            "CatalogEntryEntity: {\n" +
            "  type: " + type + "\n" +
            "  id: " + id + ", serverId: " + serverId + ", creationDate: " + creationDate + ", updateDate: " + updateDate + "\n" +
            "  name: '" + name + "', bundleId: " + bundleId + ", version: '" + version + "', installedVersion: '" + installedVersion + "'\n" +
            "  isNew: " + isNew + ", isUpdated: " + isUpdated + ", isRecommended: " + isRecommended + ", isUpdateNeeded: " + isUpdateNeeded + "\n" +
            "  isInstalled: " + isInstalled + ", isBeingModified: " + isBeingModified + ", isModificationRequestedByUser: " + isModificationRequestedByUser + "\n" +
            "  description: '" + description.substring(0, Math.min(description.length(), 10)) + "'\n" +
            "  icon: " + icon.length() + " chars in base64\n" +
            "  support: '" + support + "'\n" +
            "  url: " + url + "\n" +
            "  error: " + error + "\n" +
            "}",
            "|"
        );
    }

    // Bit 0 of mask defaults id to 0, bit 20 defaults isUpdateNeeded to true.
    public CatalogEntryEntity(long id, CatalogModel.Type type, String serverId, Date creationDate, Date updateDate,
            String name, String bundleId, String version, String description, String support, String icon, String url,
            String installedVersion, boolean isInstalled, boolean isBeingModified,
            boolean isModificationRequestedByUser, String error, boolean isNew, boolean isUpdated,
            boolean isRecommended, boolean isUpdateNeeded, int mask, DefaultConstructorMarker marker) {
        // Only bits 0 and 20 of mask are checked and the marker is never read; for example, mask
        // 0x100001 with id 42 and isUpdateNeeded false yields id 0 and isUpdateNeeded true, while
        // mask 0 passes every argument through unchanged.
        this((mask & 1) != 0 ? 0L : id, type, serverId, creationDate, updateDate, name, bundleId, version,
                description, support, icon, url, installedVersion, isInstalled, isBeingModified,
                isModificationRequestedByUser, error, isNew, isUpdated, isRecommended,
                (mask & 0x100000) != 0 ? true : isUpdateNeeded);
    }
}
