/*
 * Declares primitive download-request queries and writes. Three composite helpers are built only
 * from those primitives. upsert chooses update or insert by looking up the download id first.
 * replace deletes one entity and then upserts another. popByUri reads a request by URI and deletes
 * it if one was found. The composites are plain Java methods, so no transaction is added here
 * around their separate calls.
 */
package app.catalog.dao;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity;

import java.util.List;

public abstract class DownloadRequestDao {

    public abstract DownloadRequestEntity getByDownloadId(long downloadId);

    public abstract int count();

    public abstract long getLatestId();

    public abstract DownloadRequestEntity getByUri(String str);

    public abstract void insert(DownloadRequestEntity downloadRequestEntity);

    public abstract void update(DownloadRequestEntity downloadRequestEntity);

    public abstract void delete(DownloadRequestEntity downloadRequestEntity);

    public abstract List<DownloadRequestEntity> getAll();

    /**
     * Returns the row that existed for this download id before the write, or null if there was
     * none and an insert was done; the entity passed in is never returned.
     */
    public DownloadRequestEntity upsert(final DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");

        DownloadRequestEntity query = getByDownloadId(entity.getDownloadId());
        if(null != query) {
            update(entity);
        } else {
            insert(entity);
        }
        return query;
    }

    public void replace(final DownloadRequestEntity oldEntity, final DownloadRequestEntity newEntity) {
        Intrinsics.checkNotNullParameter(oldEntity, "oldEntity");
        Intrinsics.checkNotNullParameter(newEntity, "newEntity");

        // Deletes first so that when both entities share a download id, the upsert finds no row
        // and inserts newEntity instead of updating.
        delete(oldEntity);
        upsert(newEntity);
    }

    /**
     * Returns the removed entity, or null when no request has this URI, in which case nothing is
     * deleted.
     */
    public DownloadRequestEntity popByUri(final String remoteUri) {
        Intrinsics.checkNotNullParameter(remoteUri, "remoteUri");

        DownloadRequestEntity query = getByUri(remoteUri);
        if(null != query) {
            delete(query);
        }
        return query;
    }

}
