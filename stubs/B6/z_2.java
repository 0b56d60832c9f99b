// Stands for okhttp3.OkHttpClient (OkHttp 4.12.0); a_2 is its Builder.
package B6;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class z_2 {
    private z_2() {
    }

    // I() is protocols(), K() sslSocketFactory(), a() addInterceptor(), b() build().
    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 I(List<Protocol> protocols) {
            builder.protocols(protocols);
            return this;
        }

        public a_2 K(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public a_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public OkHttpClient b() {
            return builder.build();
        }
    }
}
