/*
 * Declares an abstract Room database exposing a certificate DAO, plus a companion holder with a
 * private constructor and a public one taking a marker argument.
 */
package com.midevan.clientmdm.data.databases;

import androidx.room.RoomDatabase;

import app.catalog.dao.CertificateDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CertificateDatabase extends RoomDatabase {
    public static final Companion companion = new Companion(null);

    public abstract CertificateDao getCertificateDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
