// d0.b_2 stands for androidx.core.content.ContextCompat: a is checkSelfPermission, h is getMainExecutor.
package d0;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class b_2 {
    private b_2() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor h(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
