/*
 * Room delete adapter for DownloadRequestEntity: it removes the row whose remoteUri equals the
 * entity's, and ignores every other field.
 */
package app.catalog.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.data.dto.entities.DownloadRequestEntity;

public final class DownloadRequestDeleter extends EntityDeleteOrUpdateAdapter<DownloadRequestEntity> {
    /**
     * Package-private constructor, so only code in this package can create it.
     */
    DownloadRequestDeleter() {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `download_requests_table` WHERE `remoteUri` = ?";
    }

    protected void bind(SQLiteStatement statement, DownloadRequestEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // One parameter: a second entity with the same remoteUri deletes the same row.
        statement.bindText(1, entity.getRemoteUri());
    }
}
