// Stands for retrofit2.Retrofit (Retrofit 2.11.0); b_2 is its Builder. b() is create().
package W6;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class M_2 {
    private final Retrofit retrofit;

    M_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T b(Class<T> service) {
        return retrofit.create(service);
    }

    // c() is baseUrl(), f() client(), a() addConverterFactory(), d() build().
    public static final class b_2 {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public b_2 c(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public b_2 f(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        public b_2 a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        public M_2 d() {
            return new M_2(builder.build());
        }
    }
}
