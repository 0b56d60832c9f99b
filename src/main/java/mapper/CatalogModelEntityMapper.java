/*
 * Splits a CatalogModel into a stored entry plus one category row per label, the shape
 * CatalogApplicationMapper reads back.
 */
package mapper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.CatalogApplicationCategoryEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationEntity;
import com.midevan.clientmdm.data.dto.entities.CatalogApplicationWithCategories;
import com.midevan.clientmdm.domain.models.CatalogModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CatalogModelEntityMapper {
    public final static CatalogModelEntityMapper INSTANCE = new CatalogModelEntityMapper();

    private CatalogModelEntityMapper() {
    }

    public CatalogApplicationWithCategories toEntity(CatalogModel input) {
        Intrinsics.checkNotNullParameter(input, "input");
        CatalogApplicationEntity entity = new CatalogApplicationEntity(input.getId(), input.getType(), input.getServerId(), input.getCreationDate(), input.getUpdateDate(), input.getName(), input.getBundleId(), input.getVersion(), input.getDescription(), input.getSupport(), input.getIcon(), input.getUrl(), input.getInstalledVersion(), input.isInstalled(), input.isBeingModified(), false, input.getError(), input.isNew(), input.isUpdated(), input.isRecommended(), 32768, null);
        Iterable labels = input.getCategories();
        // Presized to the label count when the categories are a Collection, otherwise to 10.
        Collection categoryEntities = new ArrayList(CollectionsKt.collectionSizeOrDefault(labels, 10));
        Iterator iterator = labels.iterator();

        while(iterator.hasNext()) {
            String label = (String) iterator.next();
            // Each row gets id 0 and keeps its label. Rows follow the model's order, and duplicate
            // labels give duplicate rows.
            CatalogApplicationCategoryEntity categoryEntity = new CatalogApplicationCategoryEntity(0L, label);
            categoryEntities.add(categoryEntity);
        }

        List categories = (List)categoryEntities;
        // Reading this back through CatalogApplicationMapper drops trailing empty labels, so a
        // model whose categories end in empty strings does not round-trip unchanged.
        return new CatalogApplicationWithCategories(entity, categories);
    }
}
