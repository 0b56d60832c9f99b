/*
 * Orders Files by lastModified, oldest first; a non-File element fails with ClassCastException.
 */
package app.devicepolicy;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object that) {
        return ComparisonsKt.compareValues(((File) obj).lastModified(), ((File) that).lastModified());
    }
}
