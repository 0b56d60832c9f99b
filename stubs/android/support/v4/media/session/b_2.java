// android.support.v4.media.session.b_2 stands for the shrinker's synthetic outline of a cast to a class it removed from the build; it checks nothing.
package android.support.v4.media.session;

public final class b_2 {
    private b_2() {
    }

    public static void a(Object value) {
    }
}
