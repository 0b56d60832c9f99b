/*
 * Converts a server catalog item into a CatalogModel. Its numeric type becomes a model type, its
 * status bits become flags, and null optional strings become empty ones; fields that only the
 * device knows get fixed values.
 */
package mapper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.responses.CatalogItemResponse;
import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.Date;
import java.util.List;

public final class CatalogItemResponseMapper {
    public final static CatalogItemResponseMapper INSTANCE = new CatalogItemResponseMapper();

    private CatalogItemResponseMapper() {
    }

    /**
     * Throws IllegalArgumentException for any type code other than 1, 2 or 3, before any other
     * field is read.
     */
    public CatalogModel toCatalogModel(CatalogItemResponse input) {
        CatalogModel.Type type;
        Intrinsics.checkNotNullParameter(input, "input");
        switch (input.getType()) {
            case 1:
                type = CatalogModel.Type.PublicApp;
                break;

            case 2:
                type = CatalogModel.Type.InternalApp;
                break;

            case 3:
                type = CatalogModel.Type.Document;
                break;

            default:
                throw new IllegalArgumentException("Illegal CatalogItemResponse.type value");
        }

        String serverId = input.getId();
        Date creationDate = input.getCreationDate();
        Date updateDate = input.getUpdateDate();
        String name = input.getName();
        String bundleId = input.getBundleId();
        String version = input.getVersion();
        // version, support, icon and url fall back to an empty string when null; name, bundleId
        // and description pass through unchanged.
        if (version == null) {
            version = "";
        }

        // Copies the categories into a new list, so the model does not hold the response's list
        // object.
        List categories = CollectionsKt.toList(input.getCategories());
        String description = input.getDescription();
        String support = input.getSupport();
        if (support == null) {
            support = "";
        }

        String icon = input.getIcon();
        if (icon == null) {
            icon = "";
        }

        String url = input.getUrl();
        if (url == null) {
            url = "";
        }

        boolean isInstalled = input.isInstalled();
        // Status is a bit set: 1 = new, 2 = updated, 4 = recommended
        boolean isNew = (input.getStatus() & 1) == 1;
        boolean isUpdated = (input.getStatus() & 2) == 2;
        // Example: status 5 has bits 1 and 4 set, so the item is new and recommended but not
        // updated; higher bits are ignored.
        boolean isRecommended = (input.getStatus() & 4) == 4;
        boolean isBeingModified = false;
        String installedVersion = "";
        String lastError = null;
        // Local id 0, no installed version, no error and not being modified, since these come from
        // the device, not the server; an update is marked as needed, the model's default.
        return new CatalogModel(0L, type, serverId, creationDate, updateDate, name, bundleId, version,
                categories, description, support, icon, url, installedVersion, isInstalled, isBeingModified, isNew,
                isUpdated, isRecommended, true, lastError);
    }
}
