/*
 * Holds a mutable list of bookmarks and converts it to and from a text form where each entry is
 * written as label|url followed by a semicolon. The String constructor splits on ";", drops
 * trailing blank pieces, then splits each remaining piece on "|" and keeps the trimmed first two
 * parts. serialize writes the entries back in list order.
 */
package app.activesync;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class BookmarkList {
    private List bookmarks;

    public BookmarkList(List bookMarksList) {
        Intrinsics.checkNotNullParameter(bookMarksList, "bookMarksList");
        this.bookmarks = bookMarksList;
    }

    public BookmarkList(List bookMarksList, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : bookMarksList);
    }

    public BookmarkList(String bookmarks) {
        // Starts from a fresh empty ArrayList through mask 1, so the parsed entries can be
        // appended to it.
        this((List) null, 1, (DefaultConstructorMarker) null);
        if (bookmarks != null && bookmarks.length() > 0) {
            List lines = StringsKt.split(bookmarks, new String[]{";"}, false, 0);
            // drop trailing blank entries
            List validLines = CollectionsKt.emptyList();
            // Searches backward for the last non-blank piece and keeps everything up to it. For
            // example, "a|x;b|y;" splits into "a|x", "b|y" and "", and only the first two are
            // kept. If every piece is blank, nothing is added. Blank pieces in the middle are
            // kept.
            if (!lines.isEmpty()) {
                ListIterator iterator = lines.listIterator(lines.size());
                while (iterator.hasPrevious()) {
                    if (!StringsKt.isBlank((String) iterator.previous())) {
                        validLines = CollectionsKt.take(lines, iterator.nextIndex() + 1);
                        break;
                    }
                }
            }
            for (String line : (List<String>) validLines) {
                List parts = StringsKt.split(line, new String[]{"|"}, false, 0);
                // Parts after the second are ignored, so "a|b|c" keeps "a" and "b". A piece with
                // no "|" has only one part, and get(1) then throws IndexOutOfBoundsException.
                this.bookmarks.add(new BookMark(((String) parts.get(0)).trim(), ((String) parts.get(1)).trim(), null));
            }
        }
    }

    public final List getBookmarks() {
        return this.bookmarks;
    }

    /**
     * Each entry ends with ";", so a single entry with label a and url x gives "a|x;", and an
     * empty list gives an empty string.
     */
    public final String serialize() {
        StringBuilder sb = new StringBuilder();
        for (BookMark bookmark : (List<BookMark>) this.bookmarks) {
            sb.append(bookmark.getLabel() + "|" + bookmark.getUrl() + ";");
        }

        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
