// Stand-in for the Sony Enterprise API (not served by any registry): the configuration API of a stand-in device.
// Its classes are in every build, but the agent takes the API as present only on a device whose maker
// (Build.MANUFACTURER) is Sony, as the real API ships only on Sony's devices (devicepolicy.control.AndroidVersion).
// It keeps the APNs the app adds (ids from 1 up; none active at first), the Exchange accounts by e-mail address,
// the certificates by kind (0 CA, 1 user, 2 key), keystore and alias, and the packages it installs. An install
// parses the certificate or APK it is given: 0 means done, -2 that the data could not be read (-1 for an APK).
// Results of package (un)installs go to the observer at once (1 done, -1 failed).
package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sonymobile.enterprise.apninfo.ApnInfo;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Configuration {
    private static final int OK = 0;
    private static final int BAD_DATA = -2;
    private static final int BAD_PACKAGE = -1;
    private static final int PACKAGE_DONE = 1;
    private static final int PACKAGE_FAILED = -1;

    private static Context owner;
    private static final Map<Integer, ApnInfo> apns = new LinkedHashMap<>();
    private static int nextApnId;
    private static int activeApnId;
    private static final Map<String, String> easAccounts = new HashMap<>();
    private static final Set<String> certificates = new LinkedHashSet<>();
    private static final Set<String> installedPackages = new HashSet<>();

    private final Context context;

    public Configuration(Context context) {
        this.context = context;
        synchronized (Configuration.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app != owner) {
                owner = app;
                apns.clear();
                nextApnId = 1;
                activeApnId = -1;
                easAccounts.clear();
                certificates.clear();
                installedPackages.clear();
            }
        }
    }

    public List<ApnInfo> getApnList() {
        return new ArrayList<>(apns.values());
    }

    public int addApn(ComponentName admin, ApnInfo apn) {
        apn.setId(nextApnId++);
        apns.put(apn.getId(), apn);
        return apn.getId();
    }

    public int getActiveApnId() {
        return activeApnId;
    }

    public boolean activateApn(ComponentName admin, int id, boolean persist) {
        if (!apns.containsKey(id)) {
            return false;
        }
        activeApnId = id;
        return true;
    }

    public boolean removeApn(ComponentName admin, int id) {
        if (apns.remove(id) == null) {
            return false;
        }
        if (activeApnId == id) {
            activeApnId = -1;
        }
        return true;
    }

    public boolean addEasAccount(ComponentName admin, String server, String emailAddress, String domain, String user,
            String password, String displayName, int syncInterval, String security, boolean isDefault, String signature,
            String certificateAlias, boolean option1, boolean option2, boolean option3) {
        if (emailAddress == null || server == null) {
            return false;
        }
        easAccounts.put(emailAddress, server);
        return true;
    }

    public boolean removeEmailAccount(ComponentName admin, String emailAddress) {
        return easAccounts.remove(emailAddress) != null;
    }

    private static String certificateKey(int kind, int keystore, String alias) {
        return kind + "/" + keystore + "/" + alias;
    }

    public List<String> listCertificates(int kind, int keystore) {
        List<String> aliases = new ArrayList<>();
        String prefix = certificateKey(kind, keystore, "");
        for (String key : certificates) {
            if (key.startsWith(prefix)) {
                aliases.add(key.substring(prefix.length()));
            }
        }
        return aliases;
    }

    public boolean removeCertificate(ComponentName admin, int kind, int keystore, String alias) {
        return certificates.remove(certificateKey(kind, keystore, alias));
    }

    /** Installs a CA certificate (DER or PEM) under its subject's common name. */
    public int installCertFromDer(ComponentName admin, byte[] data, int keystore, boolean silent, CertPath requestChain) {
        X509Certificate certificate;
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return BAD_DATA;
        }
        String subject = certificate.getSubjectX500Principal().getName();
        String alias = subject;
        for (String part : subject.split(",")) {
            if (part.startsWith("CN=")) {
                alias = part.substring(3);
            }
        }
        certificates.add(certificateKey(0, keystore, alias));
        return OK;
    }

    /** Installs a key and certificate bundle: as a key certificate in keystore 2, else as a user certificate. */
    public int installCertFromPkcs12(ComponentName admin, byte[] data, String alias, String password, int keystore,
            boolean silent, CertPath requestChain) {
        try {
            KeyStore bundle = KeyStore.getInstance("PKCS12");
            bundle.load(new ByteArrayInputStream(data), password == null ? new char[0] : password.toCharArray());
        } catch (Exception e) {
            return BAD_DATA;
        }
        certificates.add(certificateKey(keystore == 2 ? 2 : 1, keystore, alias));
        return OK;
    }

    public int installPackage(ComponentName admin, boolean silent, Uri apk, InstallObserver observer, CertPath requestChain) {
        PackageInfo info = apk == null || apk.getPath() == null ? null
                : context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) {
            return BAD_PACKAGE;
        }
        installedPackages.add(info.packageName);
        observer.onPackageInstalled(info.packageName, PACKAGE_DONE, "");
        return OK;
    }

    public int uninstallPackage(ComponentName admin, boolean silent, String packageName, boolean keepData,
            UninstallObserver observer, CertPath requestChain) {
        boolean installed = installedPackages.remove(packageName);
        if (!installed) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        observer.onPackageDeleted(packageName, installed ? PACKAGE_DONE : PACKAGE_FAILED, "");
        return OK;
    }
}
