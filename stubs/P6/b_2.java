// Stands for okhttp3.tls.HeldCertificate (okhttp-tls 4.12.0): a key pair with its certificate.
package P6;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import okhttp3.tls.HeldCertificate;

public final class b_2 {
    final HeldCertificate heldCertificate;

    public b_2(KeyPair keyPair, X509Certificate certificate) {
        this.heldCertificate = new HeldCertificate(keyPair, certificate);
    }
}
