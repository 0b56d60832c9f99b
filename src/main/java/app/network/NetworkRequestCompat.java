/*
 * Wraps an object, read back as an android.net.NetworkRequest, in a value holder whose equals,
 * hashCode and toString all follow the wrapped object. It also carries a log tag built once with
 * WorkManager's Logger.tagWithPrefix. u_2.b produces these wrappers, and u_2.a logs skipped
 * capabilities under this tag.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.work.Logger;

public final class NetworkRequestCompat
{

    public static final Companion Companion = new Companion(null);
    private static final String c;
    private final Object wrapped;

    /**
     * Built once at class load; a() and Companion.a() both return this same string.
     */
    static
    {
        String tagWithPrefix = Logger.tagWithPrefix("NetworkRequestCompat");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"NetworkRequestCompat\")");
        c = tagWithPrefix;
    }

    /**
     * With bit 0 of mask set the given value is replaced by null: mask 1 wraps null, while mask 0
     * wraps the passed object.
     */
    public NetworkRequestCompat(Object wrapped, int mask, DefaultConstructorMarker marker)
    {
        this((mask & 1) != 0 ? null : wrapped);
    }

    public NetworkRequestCompat(Object wrapped)
    {
        this.wrapped = wrapped;
    }

    public static final String a()
    {
        return c;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        if (!(other instanceof NetworkRequestCompat)) return false;
        NetworkRequestCompat networkRequestCompat = (NetworkRequestCompat) other;
        return Intrinsics.areEqual(wrapped, networkRequestCompat.wrapped);
    }

    /**
     * A null wrapped value hashes to 0, consistent with equals treating two null-wrapping
     * instances as equal.
     */
    @Override
    public int hashCode()
    {
        Object obj = wrapped;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "NetworkRequestCompat(wrapped=" + wrapped + ")";
    }

    /**
     * Unchecked cast: a wrapped object that is not a NetworkRequest throws ClassCastException
     * here, and a null wrapped value returns null.
     */
    public final NetworkRequest b()
    {
        return (NetworkRequest) wrapped;
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }

        public final String a()
        {
            return NetworkRequestCompat.a();
        }

        private Companion()
        {
        }
    }
}
