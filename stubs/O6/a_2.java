// Stands for okhttp3.logging.HttpLoggingInterceptor (logging-interceptor 4.12.0); a_3 is its Level, c() is setLevel().
package O6;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class a_2 implements Interceptor {
    private final HttpLoggingInterceptor interceptor;

    public a_2(HttpLoggingInterceptor.Logger logger) {
        this.interceptor = new HttpLoggingInterceptor(logger);
    }

    public a_2 c(HttpLoggingInterceptor.Level level) {
        interceptor.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }

    public static final class a_3 {
        public static final HttpLoggingInterceptor.Level BODY = HttpLoggingInterceptor.Level.BODY;

        private a_3() {
        }
    }
}
