/*
 * Reads the organization name from the subject of the first certificate in the stored MDM key
 * store. Any failure, or a store or subject that yields nothing, ends in the fallback string
 * "Unknown". Exceptions are logged before the fallback is returned.
 */
package app.display;

import logging.ErrorLogger;
import app.prefs.AppDataStore;

import com.midevan.clientmdm.R;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class KeystoreOrganizationProvider implements OrganizationProvider {
    private final ErrorLogger logError;

    public KeystoreOrganizationProvider(ErrorLogger logError) {
        Intrinsics.checkNotNullParameter(logError, "logError");
        this.logError = logError;
    }

    @Override
    public Object getOrganization(Continuation<? super String> continuation) {
        try {
            // A null store goes straight to the fallback without logging anything.
            KeyStore mdmCertificate = AppDataStore.INSTANCE.getLoadMdmCertificate();
            if (mdmCertificate != null) {
                // Find the first alias
                Enumeration<String> aliases = mdmCertificate.aliases();
                // nextElement throws NoSuchElementException when the store has no aliases; the
                // catch below turns that into a logged error and "Unknown".
                String firstAlias = aliases.nextElement();

                X509Certificate cert = (X509Certificate) mdmCertificate.getCertificate(firstAlias);
                if (cert != null) {
                    // Match the organization name field
                    Pattern organizationPattern = Pattern.compile(",O=(.+?),");
                    String subject = cert.getSubjectX500Principal().getName();

                    Matcher matcher = organizationPattern.matcher(subject);
                    if (matcher.find() && matcher.group(1) != null) {
                        return matcher.group(1);
                    }
                }
            }
        } catch (Exception e) {
            logError.log(R.string.log_client_mdm_not_retrieve_hardware_operation, e);
        }
        return "Unknown";
    }
}
