// kotlin.jvm.internal.DefaultConstructorMarker under its shortened name: the unread marker type of synthetic constructors.
package c6;

public final class j_2 {
    private j_2() {
    }
}
