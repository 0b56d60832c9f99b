// r0.C0_2 stands for androidx.core.view.WindowInsetsCompat; C0_2.o_2 is its Type, whose a() is ime().
package r0;

import androidx.core.view.WindowInsetsCompat;

public final class C0_2 {
    private C0_2() {
    }

    public static final class o_2 {
        private o_2() {
        }

        public static int a() {
            return WindowInsetsCompat.Type.ime();
        }
    }
}
