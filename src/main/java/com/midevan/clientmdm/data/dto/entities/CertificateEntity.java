/*
 * Describes one certificate by name, type, serial number, issuer and an int keystore value,
 * together with the table name and column key strings that go with it. Every field is final and is
 * set only in the constructor.
 */
package com.midevan.clientmdm.data.dto.entities;

import java.math.BigInteger;

/**
 * The class is final and has no setters, so an instance cannot change after construction.
 */
public final class CertificateEntity {
    /**
     * The KEY_* values equal the field names one-for-one: name, type, serialNumber, issuer and
     * keystore.
     */
    public static final String TABLE_NAME = "certificates_table";

    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SERIAL_NUMBER = "serialNumber";
    public static final String KEY_ISSUER = "issuer";
    public static final String KEY_KEYSTORE = "keystore";

    public static final Companion Companion = new Companion();

    private final String name;

    private final String type;

    private final BigInteger serialNumber;

    private final String issuer;

    private final int keystore;

    public CertificateEntity(
            String name,
            String type,
            BigInteger serialNumber,
            String issuer,
            int keystore
    ) {
        this.name = name;
        this.type = type;
        this.serialNumber = serialNumber;
        this.issuer = issuer;
        this.keystore = keystore;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getKeystore() {
        return keystore;
    }

    public String getName() {
        return name;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public String getType() {
        return type;
    }

    /**
     * Has no members; its private constructor means the static Companion field is its only
     * instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
