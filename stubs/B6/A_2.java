// Stands for okhttp3.Protocol (OkHttp 4.12.0): the constant the code names.
package B6;

import okhttp3.Protocol;

public final class A_2 {
    public static final Protocol HTTP_1_1 = Protocol.HTTP_1_1;

    private A_2() {
    }
}
