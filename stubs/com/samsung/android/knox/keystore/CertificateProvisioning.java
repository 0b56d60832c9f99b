// Stand-in for the Samsung Knox SDK (not served by any registry): the certificate keystores of a stand-in device.
// Keystore arguments are bit sets of keystores. An install parses the data ("CERT": an X.509 certificate,
// "PKCS12": a key and certificate bundle opened with the password) and keeps it under its alias; an entry leaves
// once it is deleted from all of its keystores. Credential storage is always ready (status 1).
package com.samsung.android.knox.keystore;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertificateProvisioning {
    private static final int STORAGE_READY = 1;

    private final List<CertificateInfo> entries = new ArrayList<>();

    public int getCredentialStorageStatus() {
        return STORAGE_READY;
    }

    public List<CertificateInfo> getCertificatesFromKeystore(int keystores) {
        List<CertificateInfo> result = new ArrayList<>();
        for (CertificateInfo entry : entries) {
            if ((entry.keystores & keystores) != 0) {
                result.add(entry);
            }
        }
        return result;
    }

    public boolean installCertificateToKeystore(String type, byte[] data, String alias, String password, int keystores) {
        if (data == null || alias == null) {
            return false;
        }
        Certificate certificate;
        boolean hasPrivateKey;
        try {
            if ("PKCS12".equals(type)) {
                KeyStore bundle = KeyStore.getInstance("PKCS12");
                bundle.load(new ByteArrayInputStream(data), password == null ? new char[0] : password.toCharArray());
                String entryAlias = null;
                for (String name : Collections.list(bundle.aliases())) {
                    if (bundle.isKeyEntry(name)) {
                        entryAlias = name;
                        break;
                    }
                }
                if (entryAlias == null) {
                    return false;
                }
                certificate = bundle.getCertificate(entryAlias);
                hasPrivateKey = true;
            } else if ("CERT".equals(type)) {
                certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
                hasPrivateKey = false;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int merged = keystores;
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getAlias().equals(alias)) {
                merged |= entries.remove(i).keystores;
            }
        }
        entries.add(new CertificateInfo(alias, certificate, hasPrivateKey, merged));
        return true;
    }

    public boolean deleteCertificateFromKeystore(CertificateInfo certificate, int keystores) {
        if (!entries.contains(certificate) || (certificate.keystores & keystores) == 0) {
            return false;
        }
        certificate.keystores &= ~keystores;
        if (certificate.keystores == 0) {
            entries.remove(certificate);
        }
        return true;
    }
}
