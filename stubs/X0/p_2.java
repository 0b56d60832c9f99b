// X0.p_2 stands for androidx.room.util.StringUtil: a is appendPlaceholders.
package X0;

import androidx.room.util.StringUtil;

public final class p_2 {
    private p_2() {
    }

    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
