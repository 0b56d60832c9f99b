// Stands for retrofit2.converter.gson.GsonConverterFactory (converter-gson 2.11.0); f() is create().
package X6;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {
    private a_2() {
    }

    public static Converter.Factory f() {
        return GsonConverterFactory.create();
    }
}
