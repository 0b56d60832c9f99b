/*
 * Turns a stored catalog entry with its category rows into a CatalogModel, copying entry fields
 * one by one. The category labels are collected in row order, and empty labels at the end of that
 * list are dropped. The error text is read from the wrapper rather than the entry.
 */
package mapper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories;
import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CatalogApplicationMapper {
    public final static CatalogApplicationMapper INSTANCE = new CatalogApplicationMapper();

    private CatalogApplicationMapper() {
    }

    public CatalogModel toCatalogModel(CatalogApplicationWithCategories input) {
        Intrinsics.checkNotNullParameter(input, "input");
        long id = input.getEntry().getId();
        CatalogModel.Type type = input.getEntry().getType();
        String serverId = input.getEntry().getServerId();
        Date creationDate = input.getEntry().getCreationDate();
        Date updateDate = input.getEntry().getUpdateDate();
        String name = input.getEntry().getName();
        String bundleId = input.getEntry().getBundleId();
        String version = input.getEntry().getVersion();
        Iterable categoryEntities = input.getCategories();
        // Presized to the row count when the categories are a Collection, otherwise to 10.
        List labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(categoryEntities, 10));

        CatalogApplicationCategoryEntity item;
        // The update clause runs after the body assigns item, so each row's label is appended in
        // order.
        for (Iterator iterator = categoryEntities.iterator(); iterator.hasNext(); labels.add(item.getLabel())) {
            item = (CatalogApplicationCategoryEntity) iterator.next();
        }

        // Drop trailing empty labels
        List trimmedLabels;
        trim: {
            if (!labels.isEmpty()) {
                // Starts the cursor past the last label so previous() walks backwards.
                ListIterator listIterator = labels.listIterator(labels.size());
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        // previous() has left nextIndex() on the label just read, so adding one
                        // keeps everything up to it: for ["a", "", "b", "", ""] the scan stops at
                        // index 2 and take(3) gives ["a", "", "b"]. Empty labels between others
                        // stay.
                        trimmedLabels = CollectionsKt.take(labels, listIterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            // Reached for no rows or when every label is empty; the labeled block lets the break
            // above skip this.
            trimmedLabels = CollectionsKt.emptyList();
        }

        List categories = CollectionsKt.toList(trimmedLabels);
        String description = input.getEntry().getDescription();
        String support = input.getEntry().getSupport();
        String icon = input.getEntry().getIcon();
        String url = input.getEntry().getUrl();
        String installedVersion = input.getEntry().getInstalledVersion();
        boolean isInstalled = input.getEntry().isInstalled();
        boolean isBeingModified = input.getEntry().isBeingModified();
        String lastError = input.getError();
        boolean isNew = input.getEntry().isNew();
        boolean isUpdated = input.getEntry().isUpdated();
        boolean isRecommended = input.getEntry().isRecommended();
        boolean isUpdateNeeded = input.getEntry().isUpdateNeeded();
        return new CatalogModel(id, type, serverId, creationDate, updateDate, name, bundleId, version, categories, description, support, icon, url, installedVersion, isInstalled, isBeingModified, isNew, isUpdated, isRecommended, isUpdateNeeded, lastError);
    }
}
