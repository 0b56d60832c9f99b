// kotlin.jvm.internal.DefaultConstructorMarker under package c6: the unread marker type of synthetic constructors.
package c6;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
