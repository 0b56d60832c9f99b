/*
 * Describes one certificate by serial number, issuer and subject common names, format, priority
 * and raw bytes, and carries it between Android components as a Parcelable. loadCertificate parses
 * the bytes either as a password-protected PKCS12 store or as a single X.509 certificate. It then
 * fills serial, issuer, expiry and, if blank, subject. sameIdentity drives equals, so list lookups
 * match by serial and issuer when both sides have them, and otherwise by subject and format. The
 * companion pulls the CN value out of a distinguished-name string.
 */
package app.kiosk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

public final class CertificateInfo2 implements Parcelable {

    /**
     * Holds the distinguished-name helpers, shared by loadCertificate and by callers without an
     * instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Rebuilds an instance through the private Parcel constructor, which sets the default identity
     * fields and then reads them back in writeToParcel's order.
     */
    public static final Parcelable.Creator<CertificateInfo2> CREATOR = new Parcelable.Creator<CertificateInfo2>() {
        @Override
        public CertificateInfo2 createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CertificateInfo2(parcel, null);
        }

        @Override
        public CertificateInfo2[] newArray(int size) {
            return new CertificateInfo2[size];
        }
    };
    /**
     * Encoded certificate or PKCS12 store; while it is null, loadCertificate leaves every field as
     * it is.
     */
    private byte[] data;

    /**
     * Set by loadCertificate from the certificate's end of validity, or read from a parcel; null
     * until then.
     */
    private String expiration;
    /**
     * loadCertificate reads 1 as a PKCS12 store and any other value as X.509 bytes.
     */
    private int format;
    private String issuerCommonName;
    /**
     * Opens the PKCS12 store and its private keys. A null or empty value makes loadCertificate
     * return before parsing a format 1 store.
     */
    private String password;
    /**
     * Read from the stored list. When that value will not parse, CertificateList sets 0 for format
     * 1 and 7 otherwise.
     */
    private int priority;
    private BigInteger serialNumber;
    private String subjectCommonName;
    /**
     * Neither written to nor read from a Parcel, so an instance made by CREATOR starts with false.
     */
    private boolean trusted;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Splits on ',' and then each piece on '='. The first piece with exactly two parts whose
         * key is exactly "CN" gives the value, so "CN=Root,O=Org" yields "Root". Pieces are not
         * trimmed, and a value containing '=' splits into three parts and is passed over. An empty
         * string means no CN was found.
         */
        public final String commonNameOf(String principal) {
            Intrinsics.checkNotNullParameter(principal, "principal");
            Iterator<String> iterator = StringsKt.split(principal, new String[]{","}, false, 0).iterator();
            while (iterator.hasNext()) {
                List<String> parts = StringsKt.split(iterator.next(), new String[]{"="}, false, 0);
                if (parts.size() == 2 && Intrinsics.areEqual(parts.get(0), "CN")) {
                    return parts.get(1);
                }
            }
            return "";
        }

        /**
         * Runs commonNameOf on the issuer DN's name string.
         */
        public final String issuerCommonName(X509Certificate x509Certificate) {
            Intrinsics.checkNotNullParameter(x509Certificate, "x509Certificate");
            String name = x509Certificate.getIssuerDN().getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            return commonNameOf(name);
        }

        /**
         * Works like issuerCommonName but on the subject DN; loadCertificate calls it only when no
         * subject name is set yet.
         */
        public final String subjectCommonName(X509Certificate x509Certificate) {
            Intrinsics.checkNotNullParameter(x509Certificate, "x509Certificate");
            String name = x509Certificate.getSubjectDN().getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            return commonNameOf(name);
        }
    }

    /**
     * Entry point for CREATOR; the marker only tells this constructor apart from the private one.
     */
    public CertificateInfo2(Parcel parcel, DefaultConstructorMarker marker) {
        this(parcel);
    }

    /**
     * False only for the defaults the constructors set: serial zero together with an empty issuer.
     * Setting either one gives the instance an identity.
     */
    private final boolean hasIdentity() {
        return (Intrinsics.areEqual(this.serialNumber, BigInteger.ZERO) && Intrinsics.areEqual(this.issuerCommonName, "")) ? false : true;
    }

    /**
     * Field order must mirror writeToParcel exactly, since Parcel values carry no names.
     */
    private final void readFromParcel(Parcel parcel) {
        this.serialNumber = BigInteger.valueOf(parcel.readLong());
        this.issuerCommonName = parcel.readString();
        this.subjectCommonName = parcel.readString();
        this.password = parcel.readString();
        this.format = parcel.readInt();
        this.data = parcel.createByteArray();
        this.expiration = parcel.readString();
        this.priority = parcel.readInt();
    }

    /**
     * Two identified certificates match on serial plus issuer, ignoring the subject; if either
     * lacks an identity, subject and format decide. For example, a list entry "Leaf|1" with no
     * serial equals any format 1 certificate whose subject is Leaf, whatever its serial.
     */
    public final boolean sameIdentity(CertificateInfo2 other) {
        Intrinsics.checkNotNullParameter(other, "other");
        if (hasIdentity() && other.hasIdentity()) {
            return Intrinsics.areEqual(this.serialNumber, other.serialNumber) && Intrinsics.areEqual(this.issuerCommonName, other.issuerCommonName);
        }
        return Intrinsics.areEqual(this.subjectCommonName, other.subjectCommonName) && this.format == other.format;
    }

    /**
     * Needs data and, for format 1, a non-empty password to be set first. It fills serial, issuer
     * common name, expiration and a blank subject from the parsed certificate, and throws if
     * parsing fails.
     */
    public final void loadCertificate() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        if (this.data != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.data);
            X509Certificate x509Certificate;
            if (this.format == 1) {
                String currentPassword = this.password;
                // Returns without parsing or throwing, so the identity fields keep their earlier
                // values.
                if (currentPassword == null || currentPassword.length() == 0) {
                    return;
                }
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                String keyStorePassword = this.password;
                Intrinsics.checkNotNull(keyStorePassword);
                char[] charArray = keyStorePassword.toCharArray();
                Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                // Throws IOException when the password does not open the store.
                keyStore.load(byteArrayInputStream, charArray);
                // Copies the aliases so the loop can walk them with an ordinary iterator.
                Iterator<String> it = Collections.list(keyStore.aliases()).iterator();
                Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                // The leaf certificate is the one that comes with a private key
                while (true) {
                    if (!it.hasNext()) {
                        x509Certificate = null;
                        break;
                    }
                    String alias = it.next();
                    Certificate certificate = keyStore.getCertificate(alias);
                    // Aliases with no certificate are skipped before any key lookup.
                    if (certificate == null) {
                        continue;
                    }
                    // Keys are read with the password that opens the store.
                    if ((PrivateKey) keyStore.getKey(alias, charArray) != null) {
                        x509Certificate = (X509Certificate) certificate;
                        break;
                    }
                }
                // Format 1 must yield a certificate that has a private key; a store holding only
                // certificates ends here.
                if (x509Certificate == null) {
                    throw new CertificateException("No leaf certificate found");
                }
            } else {
                // Any format other than 1 is parsed as one X.509 certificate; generateCertificate
                // throws CertificateException on bytes it cannot parse.
                x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream);
            }
            if (x509Certificate != null) {
                this.serialNumber = x509Certificate.getSerialNumber();
                Companion companion = Companion;
                this.issuerCommonName = companion.issuerCommonName(x509Certificate);
                // A subject name that is already set, for instance from a stored list entry, is
                // kept; only a blank one is filled from the certificate.
                String subject = this.subjectCommonName;
                if (subject == null || subject.length() == 0) {
                    this.subjectCommonName = companion.subjectCommonName(x509Certificate);
                }
                // The end of validity is formatted in the device's default time zone.
                this.expiration = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.FRANCE).format(x509Certificate.getNotAfter());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final byte[] getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires exactly the same class, then defers to sameIdentity.
        if (other == null || !Intrinsics.areEqual(CertificateInfo2.class, other.getClass())) {
            return false;
        }
        return sameIdentity((CertificateInfo2) other);
    }

    /**
     * The certificate's entry in the stored certificate lists that CertificateList reads:
     * subject|format|serial|issuer|priority.
     */
    @Override
    public String toString() {
        return this.subjectCommonName + "|" + this.format + "|" + this.serialNumber + "|" + this.issuerCommonName + "|" + this.priority;
    }

    public final String getDisplayName() {
        // With no serial there is no fingerprint, so only the subject is shown. Otherwise subject
        // Leaf with serial 255 gives "Leaf (00:00:…:00:FF)".
        if (Intrinsics.areEqual(this.serialNumber, BigInteger.ZERO)) {
            return this.subjectCommonName;
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String displayName = String.format("%s (%s)", Arrays.copyOf(new Object[]{this.subjectCommonName, getFingerprint()}, 2));
        Intrinsics.checkNotNullExpressionValue(displayName, "format(...)");
        return displayName;
    }

    public final String getExpiration() {
        return this.expiration;
    }

    public final String getIssuerCommonName() {
        return this.issuerCommonName;
    }

    @Override
    public int hashCode() {
        String issuer = this.issuerCommonName;
        int hash = ((this.serialNumber.hashCode() * 31) + (issuer != null ? issuer.hashCode() : 0)) * 31;
        String subject = this.subjectCommonName;
        int hash2 = (hash + (subject != null ? subject.hashCode() : 0)) * 31;
        String currentPassword = this.password;
        int hash3 = (((hash2 + (currentPassword != null ? currentPassword.hashCode() : 0)) * 31) + this.format) * 31;
        byte[] bytes = this.data;
        int hash4 = (hash3 + (bytes != null ? Arrays.hashCode(bytes) : 0)) * 31;
        String expirationDate = this.expiration;
        return ((((hash4 + (expirationDate != null ? expirationDate.hashCode() : 0)) * 31) + this.priority) * 31) + Boolean.hashCode(this.trusted);
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getSubjectCommonName() {
        return this.subjectCommonName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final BigInteger getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Formats the serial as 20 colon-separated hex pairs. For example, serial 255 gives "FF",
     * which is padded with 38 zeros to 40 digits and then grouped as "00:00:…:00:FF", 59
     * characters long. A serial needing more than 40 hex digits makes padding negative, and
     * getChars then throws an index exception.
     */
    public final String getFingerprint() {
        String hex = this.serialNumber.toString(16);
        Intrinsics.checkNotNullExpressionValue(hex, "toString(...)");
        String upperCase = hex.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // Left-pad to 40 hex digits, then group them in pairs separated by ':'
        char[] padded = new char[40];
        int length = upperCase.length();
        int padding = 40 - length;
        upperCase.getChars(0, length, padded, padding);
        for (int i = 0; i < padding; i++) {
            padded[i] = '0';
        }
        char[] grouped = new char[60];
        // Pair i moves digits 2i and 2i+1 into slots 3i and 3i+1 and puts ':' at 3i+2, so all 60
        // slots are filled.
        for (int pair = 0; pair < 20; pair++) {
            int target = pair * 3;
            int source = pair * 2;
            grouped[target] = padded[source];
            grouped[target + 1] = padded[source + 1];
            grouped[target + 2] = ':';
        }
        // Drops the trailing ':' written after the last pair.
        String fingerprint = new String(grouped).substring(0, 59);
        Intrinsics.checkNotNullExpressionValue(fingerprint, "substring(...)");
        return fingerprint;
    }

    public final int getFormat() {
        return this.format;
    }

    public final String getFormatName() {
        // Only format 2 is named Cert; every other value reads as PKCS12.
        return this.format == 2 ? "Cert" : "PKCS12";
    }

    public final boolean isTrusted() {
        return this.trusted;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public final void setIssuerCommonName(String issuerCommonName) {
        this.issuerCommonName = issuerCommonName;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setSubjectCommonName(String subjectCommonName) {
        this.subjectCommonName = subjectCommonName;
    }

    /**
     * Serial zero and an empty issuer keep hasIdentity false until a setter or loadCertificate
     * fills them. Format, priority and trusted keep Java's defaults of 0 and false.
     */
    public CertificateInfo2() {
        BigInteger zero = BigInteger.ZERO;
        Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
        this.serialNumber = zero;
        this.issuerCommonName = "";
        this.subjectCommonName = "";
        this.password = "";
    }

    /**
     * The defaults are set before readFromParcel overwrites them; strings read back may be null if
     * null was written.
     */
    private CertificateInfo2(Parcel parcel) {
        BigInteger zero = BigInteger.ZERO;
        Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
        this.serialNumber = zero;
        this.issuerCommonName = "";
        this.subjectCommonName = "";
        this.password = "";
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.serialNumber.longValue());
        parcel.writeString(this.issuerCommonName);
        parcel.writeString(this.subjectCommonName);
        parcel.writeString(this.password);
        parcel.writeInt(this.format);
        // writeByteArray accepts null, and createByteArray reads it back as null.
        parcel.writeByteArray(this.data);
        parcel.writeString(this.expiration);
        parcel.writeInt(this.priority);
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Rejects null, since hasIdentity, getFingerprint and getDisplayName all use the serial.
     */
    public final void setSerialNumber(BigInteger serialNumber) {
        Intrinsics.checkNotNullParameter(serialNumber, "<set-?>");
        this.serialNumber = serialNumber;
    }

    public final void setFormat(int format) {
        this.format = format;
    }
}
