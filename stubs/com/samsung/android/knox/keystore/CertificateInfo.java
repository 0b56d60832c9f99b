// Stand-in for the Samsung Knox SDK (not served by any registry): one certificate in the stand-in device's
// keystores, with its alias and whether a private key came with it.
package com.samsung.android.knox.keystore;

import java.security.cert.Certificate;

public class CertificateInfo {
    private final String alias;
    private final Certificate certificate;
    private final boolean hasPrivateKey;
    int keystores;

    CertificateInfo(String alias, Certificate certificate, boolean hasPrivateKey, int keystores) {
        this.alias = alias;
        this.certificate = certificate;
        this.hasPrivateKey = hasPrivateKey;
        this.keystores = keystores;
    }

    public String getAlias() { return alias; }
    public Certificate getCertificate() { return certificate; }
    public boolean getHasPrivateKey() { return hasPrivateKey; }
}
