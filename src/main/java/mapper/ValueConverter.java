/*
 * Converts between BigInteger and decimal text and between Date and epoch milliseconds, in both
 * directions.
 */
package mapper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.math.BigInteger;
import java.util.Date;

public final class ValueConverter {
    public final String bigIntegerToString(BigInteger bigInteger) {
        Intrinsics.checkNotNullParameter(bigInteger, "bigInteger");
        String text = bigInteger.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    // Unparsable input yields zero
    public final BigInteger parseBigInteger(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        // Parses in base 10; text such as "12x" gives null here and so zero, which a caller cannot
        // tell from a genuine "0".
        BigInteger value = StringsKt.toBigIntegerOrNull(string);
        if (value == null) {
            Intrinsics.checkNotNullExpressionValue(BigInteger.ZERO, "ZERO");
            value = BigInteger.ZERO;
        }

        return value;
    }

    public final long dateToMillis(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        return date.getTime();
    }

    public final Date millisToDate(long ms) {
        // millisToDate(dateToMillis(d)) equals d, since a Date holds only its millisecond value.
        return new Date(ms);
    }
}
