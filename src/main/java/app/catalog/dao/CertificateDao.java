package app.catalog.dao;

import R5.e_2;

import java.util.List;

public abstract class CertificateDao {
    /**
     * Each method takes a continuation and returns either its result or a suspension marker.
     */
    public abstract Object deleteAll(e_2 continuation);

    public abstract Object getAll(e_2 continuation);

    public abstract Object insertAll(List list, e_2 continuation);

}
