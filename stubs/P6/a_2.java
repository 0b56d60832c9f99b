// Stands for okhttp3.tls.HandshakeCertificates (okhttp-tls 4.12.0); b() is sslSocketFactory(), c() trustManager().
package P6;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.tls.HandshakeCertificates;

public final class a_2 {
    private final HandshakeCertificates certificates;

    a_2(HandshakeCertificates certificates) {
        this.certificates = certificates;
    }

    public SSLSocketFactory b() {
        return certificates.sslSocketFactory();
    }

    public X509TrustManager c() {
        return certificates.trustManager();
    }

    // a() is addPlatformTrustedCertificates(), d() heldCertificate(), c() build().
    public static final class a_3 {
        private final HandshakeCertificates.Builder builder = new HandshakeCertificates.Builder();

        public a_3 a() {
            builder.addPlatformTrustedCertificates();
            return this;
        }

        public a_3 d(b_2 heldCertificate) {
            builder.heldCertificate(heldCertificate.heldCertificate);
            return this;
        }

        public a_2 c() {
            return new a_2(builder.build());
        }
    }
}
