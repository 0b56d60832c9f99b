/*
 * Suspend-style certificate table access: clear it, read every row, insert a batch.
 */
package app.catalog.dao;

import kotlin.coroutines.Continuation;

import java.util.List;

public abstract class CertificateDao {
    public abstract Object deleteAll(Continuation continuation);

    public abstract Object getAll(Continuation continuation);

    public abstract Object insertAll(List list, Continuation continuation);

}
